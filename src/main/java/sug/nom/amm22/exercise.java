package sug.nom.amm22;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen for goodbye.workModItem, which must be set before this activity starts. The like
 * checkbox writes into that same shared object.
 */
public class exercise extends AppCompatActivity {
    TextView ttlItemMdBox;
    TextView dscItemMdBox;
    ImageView imgItemMdBox;
    CheckBox likeMdBox;

    ImageView prevArrow;
    Button dwnlBtnBox;

    File modCurrentF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_mod_activity);

        ttlItemMdBox = findViewById(R.id.title_item_box);
        dscItemMdBox = findViewById(R.id.description_icon_box);
        imgItemMdBox = findViewById(R.id.image_item_box);
        likeMdBox = findViewById(R.id.likebox);

        ttlItemMdBox.setText(goodbye.workModItem.iwcqtr9t3);
        dscItemMdBox.setText(goodbye.workModItem.iwcqtr9d4);
        prevArrow = findViewById(R.id.prev);
        dwnlBtnBox = findViewById(R.id.downl_btn_md);

        // If the image asset cannot be opened, onCreate returns before the button, checkbox and
        // back listeners are attached.
        try {
            final Drawable drawable = Drawable.createFromStream(goodbye.applicationCtxt.getAssets()
                    .open("maintain/" + goodbye.workModItem.iwcqtr9i1), null);
            imgItemMdBox.setImageDrawable(drawable);

        }catch (IOException ex) {
            return;
        }

        dwnlBtnBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text carries its state. The download text shows the downloading text
                // for 2000 ms and then switches to the install text. The install text copies the
                // file and opens it.
                if(dwnlBtnBox.getText().toString().equals(getResources().getString(R.string.install_btntxt))){
                    /*
                    *  install button have been tapped
                    *  1.  check permission write external stroge
                    *  1.1 if denied, permission faild (not assign)
                    *  1.2 Use [request Permission "array of permission", int is the req code]
                    *  2.  if granted give its callback method to perform
                    *  */
                    if(checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                        // Request code 10 must match the code checked in
                        // onRequestPermissionsResult.
                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 10);
                    }else {
                        /*
                        * permission is already get it,
                        * call method to create the file and do all the steps as it should
                        * */
                        createFileInFlDr(goodbye.workModItem.iwcqtr9f2);
                    }
                }else {
                    /*
                    * Button have been Download Clicked
                    * i will simulate a download window from 2 seconds
                    * assign a new text to text view and make it not clickable
                    * */
                    dwnlBtnBox.setText(R.string.downloadingbtn);
                    // The button stays unclickable while the delay runs, so a second tap cannot
                    // queue another timer.
                    dwnlBtnBox.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dwnlBtnBox.setText(R.string.install_btntxt);
                            dwnlBtnBox.setClickable(true);
                        }
                    }, 2000);

                }
            }
        });

        likeMdBox.setChecked(goodbye.workModItem.likeCheckMdBln);
        likeMdBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written into the shared item, so both lists and the save in goodbye.onStop
                // see the change, and saved at once, as goodbye is already stopped.
                goodbye.workModItem.likeCheckMdBln = likeMdBox.isChecked();
                getSharedPreferences("MapDatabase", MODE_PRIVATE).edit()
                        .putBoolean(goodbye.workModItem.iwcqtr9f2, goodbye.workModItem.likeCheckMdBln).commit();
            }
        });

        prevArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /**
         * callback of the permission request made on install
         * */
        if(requestCode == 10 && grantResults.length > 0)
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                createFileInFlDr(goodbye.workModItem.iwcqtr9f2);
    }

    /**
     * The copy is named after the item's f2 value in the app files directory. Opening a
     * FileOutputStream truncates the file, so copying the same item again overwrites the earlier
     * copy.
     */
    private void createFileInFlDr(String nameMd){
        /**
         * copies the asset "maintain/<nameMd>" into the app files directory
         * */
        modCurrentF = new File(getFilesDir(), nameMd);
        InputStream iStream = null;
        try {
            iStream = getAssets().open("maintain/" + nameMd);

            FileOutputStream fOutStream = new FileOutputStream(modCurrentF);
            byte[] readerBuffer = new byte[1024];
            try {
                int size;
                // read returns -1 at the end of the stream. Each pass writes only the bytes read,
                // at most 1024.
                while ((size = iStream.read(readerBuffer) )> 0)
                    fOutStream.write(readerBuffer, 0, size);
            }finally {
                // The file is handed to another app only after both streams are closed, so the
                // copy is complete on disk first.
                iStream.close();fOutStream.close();
                /*
                * Download is finished,
                * intent to mc and execute the file which is created on it
                * */
                intentActionOnFl();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void intentActionOnFl(){
        /**
         * Use[getUriForFile] [Context, [fileProvider ID], file Object ]
         *
         * start activity
         * define a new intent "(ACTION_VIEW)"
         * set flag to new task
         * grant read and write uri permission to the receiving app
         * */

        Uri uriFile = FileProvider.getUriForFile(this,"sug.nom.amm22.fileProvider", modCurrentF);

        /* if starting the activity fails,
        *  open the Minecraft store page instead */
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the receiving activity in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The type is set to a package name rather than a MIME type. If no activity accepts
            // the intent, startActivity throws and the catch opens the store page instead. setData
            // there also clears this type.
            intent.setDataAndType(uriFile, "com.mojang.minecraftpe");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        }catch (Exception e){

            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
            startActivity(intent);        }
    }
}
