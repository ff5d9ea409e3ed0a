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

/**
 * Shows every item of goodbye.listBoxAllItem. The adapter gets that list itself, so like changes
 * land on the items that goodbye saves.
 */
public class ItemBoxFragment extends Fragment {

    View returnedView;

    RecyclerView recycrItemBoxMd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        returnedView = inflater.inflate(R.layout.view_liked_box, null, false);
        recycrItemBoxMd = returnedView.findViewById(R.id.home_view);
        recycrItemBoxMd.setLayoutManager(new LinearLayoutManager(goodbye.applicationCtxt));
        return returnedView;
    }

    @Override
    public void onResume() {
        // Set on every resume so that likes changed in exercise show when the list comes back.
        recycrItemBoxMd.setAdapter(new ItemBoxAdpt(goodbye.listBoxAllItem));
        super.onResume();
    }
}
