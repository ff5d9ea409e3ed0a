/*
 * Main screen that owns the shared state of the app. onCreate reads sweets.json from the assets
 * and maps it into items. It sets each item's like flag from the MapDatabase preferences. It then
 * publishes the list, the navigation controller and itself in static fields used by the adapters,
 * LikedBoxFragment and exercise. Two tabs switch between the all-items and liked destinations and
 * restyle their titles; back on the liked tab returns to the first tab. onStop writes every like
 * flag back to the preferences.
 */
package sug.nom.amm22;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class goodbye extends AppCompatActivity {
    TabLayout transitionView;

    SharedPreferences databaseMapShared;
    public static String jsonInString;
    ObjectMapper objectMapper;

    /**
     * shared static state
     *
     * controlerTransition
     * the navigation controller of the fragments,
     * controlerTransition.navigate(R.id.)
     *
     * listBoxAllItem
     * the items read from the json file, with their liked state;
     * the liked state is saved to preferences in onStop
     *
     * workModItem
     * the item opened in exercise
     *
     * applicationCtxt
     * context used by the adapters and fragments
     * */
    public static NavController controlerTransition;
    /**
     * Holds this activity, assigned at the end of onCreate; the adapters open assets and start
     * exercise through it.
     */
    public static Context applicationCtxt;
    public static Iwcqtr9List workModItem;
    /**
     * Replaced on every onCreate. The item objects are shared with the adapters and workModItem,
     * so like flags set there are what onStop saves.
     */
    static List<Iwcqtr9List> listBoxAllItem;

    @Override
    protected void onResume() {
        transitionView.selectTab( transitionView.getTabAt(transitionView.getSelectedTabPosition()) );
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_view);

        // Same preferences name that exercise writes to, so both use one set of keys.
        databaseMapShared = this.getSharedPreferences("MapDatabase", Context.MODE_PRIVATE);
        objectMapper = new ObjectMapper();

        try { jsonInString = jsInStringHelperMth();
        }catch (IOException ex) { ex.printStackTrace(); }

        // Must follow the JSON read and the setup of databaseMapShared and objectMapper, which it
        // uses.
        listBoxAllItem = getJvmClassFrJSString();

        transitionView = findViewById(R.id.transitionv);
        controlerTransition = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Starts on the all-items destination, which tab 0 returns to with navigateUp.
        controlerTransition.navigate(R.id.all_itembox);

        /* assign texts
        * 2 tabs under titles section (tabbar)
        * set [underlined and bolded] to it  */
        transitionView.getTabAt(0).setText(underlinedText(getResources().getText(R.string.modsallllll).toString()));
        // Initial look: the selected first tab is bold and underlined, the second bold only.
        transitionView.getTabAt(1).setText(boldText(getResources().getText(R.string.likedddddmods).toString()));

        transitionView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // The chosen tab gets underlined and the other goes back to bold only. Tab 0
                // leaves the liked destination with navigateUp; tab 1 navigates to it.
                if(tab.getPosition() == 0){
                    tab.setText(underlinedText(tab.getText().toString()));
                    transitionView.getTabAt(1)
                            .setText(boldText(getResources().getText(R.string.likedddddmods).toString()));
                    controlerTransition.navigateUp();
                }else {
                    tab.setText(underlinedText(tab.getText().toString()));

                    transitionView.getTabAt(0)
                            .setText(boldText(getResources().getText(R.string.modsallllll).toString()));

                    controlerTransition.navigate(R.id.liked_itembox);
                }
            }
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {}
        });

        applicationCtxt = this;
    }

    /**
     * Bold and underline over the whole text; for a five-letter title both spans cover 0 to 5.
     */
    private SpannableString underlinedText(String s){
        SpannableString styledText = new SpannableString(s);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new UnderlineSpan(), 0, styledText.length(), 0);
        return styledText;
    }

    private SpannableString boldText(String s){
        SpannableString styledText = new SpannableString(s);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    @Override
    public void onBackPressed() {
        // On the first tab, back goes to the home screen without finishing. On the second it
        // selects tab 0, whose listener navigates up.
        if(transitionView.getSelectedTabPosition() == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            transitionView.selectTab(transitionView.getTabAt(0));
        }
    }

    public List<Iwcqtr9List> getJvmClassFrJSString(){
        List<Iwcqtr9List> list = new ArrayList<Iwcqtr9List>();

        try {
            // The text is parsed by org.json, turned back into a string and then mapped by
            // Jackson. Any of the caught errors leaves the list empty, since they are thrown
            // before the loop.
            JSONObject jsonObject = new JSONObject(jsonInString);
            ModRtClass modRtClass = objectMapper.readValue(jsonObject.toString(), ModRtClass.class);

            for (int i = 0; i < modRtClass.iwcqtr9_list.size(); i++){
                Iwcqtr9List ii = modRtClass.iwcqtr9_list.get(i);
                // Items never saved default to false; two items with the same iwcqtr9f2 share one
                // flag.
                ii.likeCheckMdBln = databaseMapShared.getBoolean(ii.iwcqtr9f2,false);
                list.add(ii);
            }
        }
        catch (JSONException e)
        { e.printStackTrace(); }
        catch (JsonMappingException e)
        { e.printStackTrace(); }
        catch (JsonProcessingException e)
        { e.printStackTrace(); }

        return list;
    }

    public String jsInStringHelperMth() throws IOException {
        InputStream iStream = null;
        // Lines are joined without separators; JSON forbids raw line breaks inside strings, so
        // only whitespace between tokens is lost.
        String returnedJsonFl = "";
        try {
            iStream = this.getResources().getAssets().open("sweets.json");
            BufferedReader bReader = new BufferedReader(new InputStreamReader(iStream,"UTF-8"));

            String receivedText = "";
            while (( receivedText = bReader.readLine()) != null){
                returnedJsonFl += receivedText;
            }
        }finally {
            // Closes the asset even when reading fails; the IOException still reaches onCreate,
            // which prints it.
            if(iStream!=null)iStream.close();
        }
        return returnedJsonFl;
    }

    /**
     * save the liked state of every item
     * to the preferences "MapDatabase", keyed by the item file name (f2),
     * read back with [getBoolean(f2, false)]
     * */
    @Override
    protected void onStop() {
        // One commit per item, each written synchronously before the activity stops.
        for(Iwcqtr9List i : listBoxAllItem){
            databaseMapShared.edit().putBoolean(i.iwcqtr9f2,i.likeCheckMdBln).commit();
        }
        databaseMapShared.edit().commit();
        super.onStop();
    }
}
