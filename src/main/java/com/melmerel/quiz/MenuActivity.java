/*
 * Menu screen that reads the stored subject selection from the database, then replaces the stored
 * selection with "NCLEX-RN" and maps the subject it read to a question JSON file. It sizes its
 * text by the screen diagonal and preloads a rewarded ad. Its two buttons start MainActivity with
 * the same file, subject and title. The first starts the normal quiz; the second starts the retest
 * and works only once the ad has loaded.
 */
package com.melmerel.quiz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MenuActivity extends AppCompatActivity {
    DatabaseHelper myDb;
    Button button1;
    Button button_x1;


    TextView title_subject1;
    TextView titleView;
    String json_question1;

    String title;
    String json_filename;
    int inch;
    RewardedAd rewardedAd;
    RewardedAdCallback callback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_menu3);

        myDb = new DatabaseHelper(this);
        button1 = findViewById(R.id.button1);
        button_x1 = findViewById(R.id.button_x1);


        title_subject1 = findViewById(R.id.txt_subject1);
        titleView = findViewById(R.id.title_view);


        // The cursor is read from the first row before the selection table is cleared and
        // refilled, so the title comes from the earlier selection.
        Cursor select_getSubject = myDb.getSubjectSelectData();
        select_getSubject.moveToNext();
        myDb.deleteSelectSubjectData();
        myDb.insertSubjectSelect("NCLEX-RN");



        title = String.valueOf(select_getSubject.getString(1));
        select_getSubject.close();
        titleView.setText("Quiz");
        // Must run before either button is tapped, because it sets json_question1, which both
        // listeners copy into the intent.
        select_Subject(title);




        // Rounds the diagonal to the nearest whole inch: 5.6 plus 0.5 gives 6.1, cast to 6, so
        // every text size below becomes 30.
        inch = (int) (getScreenInches() +0.5);
        titleView.setTextSize(inch*5);
        title_subject1.setTextSize(inch*5);
        button1.setTextSize(inch*5);
        button_x1.setTextSize(inch*5);


        // Loading starts at once and runs in the background, so isLoaded in the retest listener
        // may be false for a while after the screen opens.
        rewardedAd = createAndLoadRewardedAd("ca-app-pub-0000000000000000/0000000000",this);

        // Shared by every show call; it only reports the reward amount in a toast and grants
        // nothing else here.
        callback = new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // User earned reward...
                Toast.makeText(MenuActivity.this, "rewards:"+rewardItem.getAmount(), Toast.LENGTH_SHORT).show();

            }
        };


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                json_filename = json_question1;

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("json_filename", json_filename);
                // The retest flag is 0 here and 1 in the ad-gated button, which is the only
                // difference between the two intents.
                intent.putExtra("retest", 0);
                intent.putExtra("subject", 1);
                intent.putExtra("title", title);
                startActivity(intent);
                finish();
            }
        });
        button_x1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the ad has not loaded yet, the tap does nothing and gives no feedback.
                if(rewardedAd.isLoaded()) {
                    json_filename = json_question1;

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("json_filename", json_filename);
                    intent.putExtra("retest", 1);
                    intent.putExtra("subject", 1);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    finish();

                    // The ad is shown after the next screen is started and this one is finished,
                    // and it uses this activity as its host.
                    rewardedAd.show(MenuActivity.this, callback);
                }
            }
        });

    }
    public RewardedAd createAndLoadRewardedAd(String adUnitId,Activity activity) {
        RewardedAd rewardedAd = new RewardedAd(activity, adUnitId);
        // Both callbacks are empty, so a failed load is only visible through isLoaded staying
        // false.
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }
    // Screen diagonal in inches
    double getScreenInches(){
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width=dm.widthPixels;
        int height=dm.heightPixels;

        // Converts pixels to inches on each axis separately, because xdpi and ydpi can differ. For
        // example, 1080 px at 440 dpi gives about 2.45 inches.
        double wi=(double)width/dm.xdpi;
        double hi=(double)height/dm.ydpi;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        // Pythagoras over the two sides: 2.45 and 4.91 inches give a diagonal of about 5.49.
        double screenInches = Math.sqrt(x+y);//화면 인치값(screenInches) 구하기
        return screenInches;
    }

    void select_Subject(String title){
        // Only this subject is mapped. For any other title, json_question1 stays null and the
        // subject label keeps its layout text.
        if(title.equals("NCLEX-RN")){
            title_subject1.setText("NCLEX-RN");
            json_question1 = "question_nclex.json";
        }
    }

}
