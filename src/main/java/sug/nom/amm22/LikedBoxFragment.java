/*
 * Fragment listing the items of goodbye.listBoxAllItem whose like flag is set, in their original
 * order. It builds a new filtered list and adapter both when the view is created and on each
 * resume, so likes changed in exercise or the other tab show when the user comes back.
 */
package sug.nom.amm22;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LikedBoxFragment extends Fragment {

    View returnedView;

    RecyclerView recycrLikedBoxMd;
    LikedBoxAdpt likBoxAdpt;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        returnedView = inflater.inflate(R.layout.view_liked_box, null, false);
        recycrLikedBoxMd = returnedView.findViewById(R.id.home_view);
        likBoxAdpt = new LikedBoxAdpt(returnLikedMdMth());

        recycrLikedBoxMd.setLayoutManager(new LinearLayoutManager(goodbye.applicationCtxt));
        recycrLikedBoxMd.setAdapter(likBoxAdpt);

        return returnedView;
    }

    @Override
    public void onResume() {
        // Replacing the adapter instead of refreshing it drops cards unliked elsewhere and adds
        // newly liked ones.
        likBoxAdpt = new LikedBoxAdpt(returnLikedMdMth());
        recycrLikedBoxMd.setAdapter(likBoxAdpt);
        super.onResume();
    }

    private List<Iwcqtr9List> returnLikedMdMth(){
        List<Iwcqtr9List> list = new ArrayList<Iwcqtr9List>();
        for(Iwcqtr9List i :goodbye.listBoxAllItem)
            if(i.likeCheckMdBln)
                list.add(i);
        return list;
    }
}
