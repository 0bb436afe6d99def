/*
 * Runs a timed two-choice quiz screen. Questions come from a JSON asset named by the launching
 * intent: in normal mode (retest 0) they start from a saved resume position, and in retest mode
 * (retest 1) only the questions listed in DatabaseHelper's wrong-answer rows are loaded. Each
 * question gets a fresh 30-second CountDownTimer, and either a button click or the timer expiring
 * scores it, colors the buttons, updates the counters and enables Next. Next_question moves the
 * index for the active mode, shows an interstitial ad at fixed intervals, saves the resume
 * position in normal mode and passes the correct and wrong totals to EndActivity after the last
 * question. Normal mode writes missed questions to the database and retest mode deletes them when
 * answered correctly, so the two modes share that table.
 */
package com.melmerel.quiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Time allowed per question, in milliseconds; the timer is reset to this value whenever a new
     * question is shown.
     */
    private static final long COUNTDOWN_IN_MILLIS = 30000;

    private static final String KEY_MILLIS_LEFT = "keyMillisLeft";


    /**
     * Original text colors of the countdown view, captured before any change so the timer text can
     * go back from red to the default.
     */
    private ColorStateList textColorDefaultCd;

    /**
     * Only one timer is live at a time: every path that starts a new one cancels the old one
     * first, and the answer clicks cancel it so onFinish cannot also score an answered question.
     */
    private CountDownTimer countDownTimer;
    /**
     * Remaining time, updated by onTick and read by updateCountDownText; startCountDown starts the
     * timer from whatever value it holds.
     */
    private long timeLeftInMillis;


    /**
     * Questions loaded for the current mode, either a suffix of the file (normal) or the missed
     * questions (retest); it never holds the whole file unless the resume offset is 0.
     */
    List<QuestionItem> questionItems;
    private TextView textViewCountDown;
    TextView tv_question, tv_count, tv_right_count, tv_wrong_count;
    Button b_answer1, b_answer2;
    ImageButton before_button;
    Button next_button, kakao_btn;
    /**
     * Index into questionItems in normal mode; adding temp_last gives the question's index in the
     * full JSON questions array.
     */
    int currentQuestion = 0;
    /**
     * Position of the current question among the remaining wrong-answer rows in retest mode; it
     * only grows on a wrong answer, because a correct answer deletes its row and the next row
     * moves into the same position.
     */
    int retestQuestion = 0;
    /**
     * Index into questionItems in retest mode, playing the part that currentQuestion plays in
     * normal mode.
     */
    int temp_currentQuestion = 0;
    int correct = 0, wrong = 0;
    /**
     * Which button (1 or 2) gets the green or red background in toast_correct and toast_wrong.
     */
    int choice_correct, choice_wrong;
    int temp_correctAnswer;
    /**
     * Mode from the intent: 0 runs the questions from the resume point, 1 runs the stored wrong
     * answers; any other value takes neither branch, so no list is loaded.
     */
    int retest;
    int subject;
    /**
     * Index in the full file of the first loaded question; 0 unless a resume position was found
     * that is not the file's last question.
     */
    int temp_last = 0;
    /**
     * Rough screen diagonal in inches, rounded as computed in onCreate; it scales the question
     * text size.
     */
    int inch;
    String title;
    DatabaseHelper myDb;
    /**
     * Cursor field reused by several methods; each use reopens it through myDb and closes it once
     * read.
     */
    Cursor res;
    String ad_id = "ca-app-pub-0000000000000000~0000000000";
    String ad_2 = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Replaced with a newly loaded instance each time one is shown in Next_question, so the next
     * show has its own ad.
     */
    InterstitialAd interstitialAd;
    String kakao_banner = "https://play.google.com/store/apps/details?id=com.example.quiz_nclex";

    /**
     * Asset file name from the intent, read by both question loaders through loadJSONFromAsset.
     */
    String json_filename;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //화면 가로모드 비활성
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);



        // 데이터베이스 연결
        myDb = new DatabaseHelper(this);
        // 타이머 접속
        textViewCountDown = findViewById(R.id.text_view_countdown);
        // Must run before updateCountDownText first changes the color, or the default could not be
        // restored.
        textColorDefaultCd = textViewCountDown.getTextColors();

        title = getIntent().getStringExtra("title");


        // The first interstitial starts loading here so it can be ready by the first Next click.
        MobileAds.initialize(this, ad_id);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ad_2);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        //json파일 이름 불러오기
        json_filename = getIntent().getStringExtra("json_filename");


        tv_question = findViewById(R.id.question);
        b_answer1 = findViewById(R.id.answer1);
        b_answer2 = findViewById(R.id.answer2);
        // A scrolling movement method lets long answer text scroll inside its button instead of
        // being cut off.
        b_answer1.setVerticalScrollBarEnabled(true);
        b_answer1.setMovementMethod(new ScrollingMovementMethod());
        b_answer2.setVerticalScrollBarEnabled(true);
        b_answer2.setMovementMethod(new ScrollingMovementMethod());
        next_button = findViewById(R.id.next_button);
        before_button = findViewById(R.id.before_button);
        kakao_btn = findViewById(R.id.kakao_button);
        tv_count = findViewById(R.id.tv_count);
        tv_right_count = findViewById(R.id.tv_right_count);
        tv_wrong_count = findViewById(R.id.tv_wrong_count);


        //inch 값 받아오기
        inch = (int) (getScreenInches() + 1.5);

        // With a diagonal of about 5.2 inches, inch is (int)(5.2 + 1.5) = 6, giving a question
        // text size of 18.
        tv_question.setTextSize(3 * inch);

        // 재시험 여부 불러오기, default값 0 즉 문제다풀기
        retest = getIntent().getIntExtra("retest", 0);


        //제한시간 구현
        timeLeftInMillis = COUNTDOWN_IN_MILLIS; //30초 실행하겠다


        // The timer starts before the questions load because loadRetestQuestions cancels
        // countDownTimer when there is nothing to retest, which needs the timer to exist already.
        startCountDown();


        // Loading comes before setQuestionScreen and the counter text, since both read
        // questionItems.
        if (retest == 0) {
            loadAllQuestions();
        } else if (retest == 1) {
            retestQuestion = 0;
            temp_currentQuestion = 0;
            loadRetestQuestions();
        }
        if (retest == 0) {
            setQuestionScreen(currentQuestion);
        } else if (retest == 1) {
            setQuestionScreen(temp_currentQuestion);

        }
        if (retest == 0) {
            tv_count.setText((currentQuestion + 1) + "/" + questionItems.size());
        } else if (retest == 1) {
            tv_count.setText((temp_currentQuestion + 1) + "/" + questionItems.size());
        }

        next_button.setEnabled(false); //답변을 고를때까지 비활성화, 맞거나 틀리면 비로소 활성화
        kakao_btn.setVisibility(View.GONE);

        //선택지 1번 클릭하면
        b_answer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the timer first so onFinish cannot score this question a second time as a
                // timeout.
                countDownTimer.cancel();
                if (retest == 0) { //정답일때
                    // The answer counts as correct when its text equals the stored correct text
                    // exactly; no case or whitespace folding is done.
                    if (questionItems.get(currentQuestion).getAnswer1().equals(questionItems.get(currentQuestion).getCorrect())) {

                        correct++;
                        choice_correct = 1;

                        toast_correct();
                        //오답일때
                    } else {
                        wrong++;
                        choice_wrong = 2;
                        toast_wrong();
                    }
                } else if (retest == 1) {
                    // Same check in retest mode, using temp_currentQuestion as the index.
                    if (questionItems.get(temp_currentQuestion).getAnswer1().equals(questionItems.get(temp_currentQuestion).getCorrect())) {
                        correct++;
                        choice_correct = 1;
                        toast_correct();
                        //오답일때
                    } else {
                        wrong++;
                        choice_wrong = 2;
                        toast_wrong();
                    }
                }

                //다음 버튼 활성화
                next_button.setEnabled(true);
                kakao_btn.setEnabled(true);

            }
        });

        //선택지 2번 클릭하면
        b_answer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the first button's listener, with the button numbers swapped in
                // choice_correct and choice_wrong.
                countDownTimer.cancel();
                if (retest == 0) { //정답일때
                    if (questionItems.get(currentQuestion).getAnswer2().equals(questionItems.get(currentQuestion).getCorrect())) {
                        correct++;
                        choice_correct = 2;
                        toast_correct();
                        //오답일때
                    } else {
                        wrong++;
                        choice_wrong = 1;
                        toast_wrong();
                    }
                } else if (retest == 1) {
                    if (questionItems.get(temp_currentQuestion).getAnswer2().equals(questionItems.get(temp_currentQuestion).getCorrect())) {
                        correct++;
                        choice_correct = 2;
                        toast_correct();
                        //오답일때
                    } else {
                        wrong++;
                        choice_wrong = 1;
                        toast_wrong();
                    }
                }
                //다음 버튼 활성화
                next_button.setEnabled(true);
                kakao_btn.setEnabled(true);


            }
        });

        //다음 문제 버튼
        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next_question may finish the activity on the last question; the timer restarted
                // below is then stopped by onDestroy.
                Next_question();
                kakao_btn.setVisibility(View.GONE);
                // Cancels the old timer before creating a new one, so two timers never score the
                // same question.
                countDownTimer.cancel();

                timeLeftInMillis = COUNTDOWN_IN_MILLIS; //30초 실행하겠다
                startCountDown();
            }
        });

        //카카오톡 전송
        kakao_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the current question and both answers as plain text, followed by the
                // kakao_banner line.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // Picks the list index that matches the mode so the shared text is the question
                // now on screen.
                if (retest == 0) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            "[문제] " + questionItems.get(currentQuestion).getQuestion() + "\n" +
                                    "① " + questionItems.get(currentQuestion).getAnswer1() + "\n" +
                                    "② " + questionItems.get(currentQuestion).getAnswer2() + "\n\n" +
                                    kakao_banner
                    );

                    // setPackage restricts the share to that one app. If it is not installed,
                    // the click does nothing.
                    sendIntent.setPackage("com.kakao.talk");
                    // An ActivityNotFoundException from a missing target app is caught and
                    // ignored, so the click just does nothing.
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else if (retest == 1) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            "[문제] " + questionItems.get(temp_currentQuestion).getQuestion() + "\n" +
                                    "① " + questionItems.get(temp_currentQuestion).getAnswer1() + "\n" +
                                    "② " + questionItems.get(temp_currentQuestion).getAnswer2() + "\n\n" +
                                    kakao_banner
                    );
                    sendIntent.setPackage("com.kakao.talk");
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                }

            }
        });

        before_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is stopped before leaving so it cannot score a question after the
                // screen is gone.
                countDownTimer.cancel();
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                intent.putExtra("title", title);
                startActivity(intent);
                finish();
            }
        });


    }

    // The timer ends with the screen: after the last question's Next or the Back key it would
    // otherwise fire on the closed screen and count that question wrong.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    /**
     * Counts down from timeLeftInMillis in 1-second ticks; each tick stores the remaining time and
     * redraws the label.
     */
    private void startCountDown() {
        //30초 카운트 다운
        countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                timeLeftInMillis = 0;  //시간초가 끝나버리면 틀린채점
                timeout_wrong();

                // Next is enabled on a timeout just as it is after a click, so the user can move
                // on.
                next_button.setEnabled(true);
                updateCountDownText();
            }
        }.start();
    }

    /**
     * Records a timeout as a wrong answer through toast_wrong, so the wrong count, the red marking
     * and (in normal mode) the stored wrong answer all follow the same path as a wrong click.
     */
    private void timeout_wrong() {

        if (retest == 0) {
            // The button stored in choice_wrong depends on which answer text matches the correct
            // one.
            if (questionItems.get(currentQuestion).getAnswer1().equals(questionItems.get(currentQuestion).getCorrect())) {

                wrong++;
                choice_wrong = 1;


                toast_wrong();
            } else {
                wrong++;
                choice_wrong = 2;
                toast_wrong();
            }
        } else if (retest == 1) {
            if (questionItems.get(temp_currentQuestion).getAnswer1().equals(questionItems.get(temp_currentQuestion).getCorrect())) {
                wrong++;
                choice_wrong = 1;
                toast_wrong();
            } else {
                wrong++;
                choice_wrong = 2;
                toast_wrong();
            }
        }

    }

    /**
     * Shows the remaining time as mm:ss; for example, 9500 ms gives 9 seconds, shown as "00:09" in
     * red, and 30000 ms gives "00:30" in the default color.
     */
    private void updateCountDownText() {
        //제한 시간 업데이트
        int minutes = (int) (timeLeftInMillis / 1000) / 60;
        // Integer division drops the partial second, so the label shows whole seconds rounded
        // down.
        int seconds = (int) (timeLeftInMillis / 1000) % 60;

        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

        textViewCountDown.setText(timeFormatted);

        // Turns red below 10 seconds and goes back to the saved default color otherwise.
        if (timeLeftInMillis < 10000) {
            textViewCountDown.setTextColor(Color.RED); //제한시간 10초미만 빨간색
        } else {
            textViewCountDown.setTextColor(textColorDefaultCd);
        }
    }


    /**
     * Fills the question view and both answer buttons for one index of questionItems and sets
     * their alignment and text size.
     */
    private void setQuestionScreen(int question) {
        //처음 문제를 불러왔을 때와 다음 문제로 넘어갈 때 화면 설정

        tv_question.setText(questionItems.get(question).getQuestion());

        // If either answer is longer than 20 characters, both buttons switch to left-aligned 18 sp
        // text so long answers stay readable.
        if (questionItems.get(question).getAnswer1().length() > 20 || questionItems.get(question).getAnswer2().length() > 20) {
            b_answer1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            b_answer1.setText(questionItems.get(question).getAnswer1());
            b_answer1.setTextSize(18);
            b_answer2.setTextSize(18);
            b_answer2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            b_answer2.setText(questionItems.get(question).getAnswer2());

        } else if (questionItems.get(question).getAnswer1().length() > 30 || questionItems.get(question).getAnswer2().length() > 30) {
            b_answer1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            b_answer1.setText(questionItems.get(question).getAnswer1());
            b_answer1.setTextSize(14);
            b_answer2.setTextSize(14);
            b_answer2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            b_answer2.setText(questionItems.get(question).getAnswer2());

        } else {
            // For short answers, both buttons use centered 20 sp text.
            b_answer1.setGravity(Gravity.CENTER);

            b_answer1.setText(questionItems.get(question).getAnswer1());
            b_answer2.setGravity(Gravity.CENTER);

            b_answer2.setText(questionItems.get(question).getAnswer2());
            b_answer1.setTextSize(20f);
            b_answer2.setTextSize(20f);
        }

    }


    //문제 불러오는 함수 (마지막으로 푼 위치부터)
    private void loadAllQuestions() {

        // Starts a new list each time, so a second call replaces the questions instead of adding
        // to them.
        questionItems = new ArrayList<>();

        // If the asset cannot be read this string is empty, new JSONObject throws a JSONException,
        // and the catch below leaves the list empty.
        String jsonText = loadJSONFromAsset(json_filename);


        try {
            JSONObject obj = new JSONObject(jsonText);

            JSONArray questionList = obj.getJSONArray("questions");

            subject = getIntent().getIntExtra("subject", 0);
            String title = getIntent().getStringExtra("title");
            // The stored resume row for this subject and title; its first column holds a question
            // index in the full file.
            res = myDb.getSubjectLastData(subject, title);
            if (res.getCount() != 0) {
                if (res.getCount() > 0) {
                    res.moveToNext();
                    int temp_int = Integer.parseInt(res.getString(0));
                    // A stored index equal to the last question means the previous run reached the
                    // end, so the quiz starts again from 0; for example, with 50 questions, 49
                    // restarts at 0 and 12 resumes at 12.
                    if (temp_int == questionList.length()-1){
                        temp_last = 0;
                    }else{
                    temp_last = temp_int;
                }

            }

            }
            res.close();


            // Loads only the questions from temp_last to the end, so currentQuestion 0 stands for
            // file index temp_last.
            for (int i = temp_last; i < questionList.length(); i++) {

                JSONObject station = questionList.getJSONObject(i);


                String question = station.getString("question");
                String answer1 = station.getString("answer1");
                String answer2 = station.getString("answer2");
                String correct = station.getString("correct");

                questionItems.add(new QuestionItem(question, answer1, answer2, correct));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Retest
    private void loadRetestQuestions() {


        // Builds the list from wrong-answer rows for this subject and title, in cursor order.
        questionItems = new ArrayList<>();
        String jsonText = loadJSONFromAsset(json_filename);
        subject = getIntent().getIntExtra("subject", 0);
        String title = getIntent().getStringExtra("title");
        res = myDb.getSubjectLastData(subject, title);
        res.moveToNext();


        try {
            JSONObject obj = new JSONObject(jsonText);

            JSONArray questionList = obj.getJSONArray("questions");


            subject = getIntent().getIntExtra("subject", 0);
            res.close();
            // Each row of this cursor is one stored wrong answer; its third column is parsed as an
            // index into the questions array.
            res = myDb.getAllData(subject, title);
            // With no stored wrong answers, the buttons are hidden, the timer is stopped and a
            // single placeholder item with empty answers is added, so the screen still has one
            // entry to show.
            if (res.getCount() == 0) {
                b_answer1.setVisibility(View.GONE);
                b_answer2.setVisibility(View.GONE);
                countDownTimer.cancel();
                res.close();

                // The placeholder keeps questionItems non-empty, because onCreate goes on to read
                // index 0 and the list size.
                questionItems.add(new QuestionItem("틀린문제없음, 문제를 풀어보세요.", "", "", ""));
                return;
            } else {
                if (b_answer1.getVisibility() == View.GONE) {
                    b_answer1.setVisibility(View.VISIBLE);
                    b_answer2.setVisibility(View.VISIBLE);
                }
            }

            // Row order sets question order, which is what lets retestQuestion in toast_correct
            // find the right row to delete.
            while (res.moveToNext()) {


                // A stored index outside the questions array makes getJSONObject throw a
                // JSONException, which ends the loop early with the questions added so far.
                JSONObject station = questionList.getJSONObject(Integer.parseInt(res.getString(2)));

                String question = station.getString("question");
                String answer1 = station.getString("answer1");
                String answer2 = station.getString("answer2");
                String correct = station.getString("correct");


                questionItems.add(new QuestionItem(question, answer1, answer2, correct));

            }
            res.close();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    //asset폴더에서 json파일 읽어오기
    private String loadJSONFromAsset(String fileName) {
        // Returns the whole asset as a UTF-8 string, or an empty string when opening or reading
        // fails.
        String json = "";

        try {

            InputStream is = getAssets().open(fileName);


            // The buffer is sized from available(), and a single read fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return json;
    }


    /**
     * Shows the result of a correct answer: it updates the correct counter, appends a green bold
     * mark to the question text, turns the chosen button green, disables both buttons and, in
     * retest mode, deletes the matching wrong-answer row.
     */
    private void toast_correct() {

        tv_right_count.setText("정답: " + correct);

        // Reads the mode from the intent again, so the branch below follows the value the screen
        // was started with.
        retest = getIntent().getIntExtra("retest", 0);
        if (retest == 0) {
            String text = questionItems.get(currentQuestion).getQuestion() + "\n\n" + "YES 맞았습니다.";
            SpannableString messege_toast = new SpannableString(text);
            // cur and cur2 mark where the appended result text starts and ends inside the question
            // text, so the color, bold and size spans cover only that text.
            int cur = text.indexOf("YES 맞았습니다.");
            int cur2 = cur + "YES 맞았습니다.".length();

            messege_toast.setSpan(new ForegroundColorSpan(Color.parseColor("#33a652")), cur, cur2  //어느거리부터 어느거리까지글자색바꿀건지
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messege_toast.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), cur, cur2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //여기에 볼드체한다.
            messege_toast.setSpan(new RelativeSizeSpan(0.9f), cur, cur2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 글시 크기 바꿔보기 줄어들게


            tv_question.setText(messege_toast);

        } else if (retest == 1) {
            String text = questionItems.get(temp_currentQuestion).getQuestion() + "\n\n" + "YES 맞았습니다.";
            SpannableString messege_toast = new SpannableString(text);
            subject = getIntent().getIntExtra("subject", 0);
            String title = getIntent().getStringExtra("title");
            // Stepping the cursor retestQuestion + 1 times lands on row number retestQuestion. For
            // example, with rows A, B, C: a wrong answer on A makes retestQuestion 1, and a
            // correct answer on B deletes row 1 (B), which leaves A and C, so C is again at
            // position 1.
            res = myDb.getAllData(subject, title);
            //retestQuestion 위치의 틀린 문제를 찾아서 삭제
            for (int i = 0; i <= retestQuestion; i++){
                res.moveToNext();
            }
            // Deletes by the first column of the selected row, so the database row and this
            // position must refer to the same question.
            myDb.deleteData(res.getString(0), subject, title);
            res.close();

            int cur = text.indexOf("YES 맞았습니다."); //어디서부터 어디까지 바꿀 꺼여
            int cur2 = cur + "YES 맞았습니다.".length();
            messege_toast.setSpan(new ForegroundColorSpan(Color.parseColor("#33a652")), cur, cur2  //어느거리부터 어느거리까지글자색바꿀건지
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messege_toast.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), cur, cur2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //여기에 볼드체한다.
            messege_toast.setSpan(new RelativeSizeSpan(0.9f), cur, cur2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 글시 크기 바꿔보기 줄어들게
            tv_question.setText(messege_toast);


        }

        b_answer1.setEnabled(false); //맞은 상태로 이미 넘어갔으니까 비활성화

        b_answer2.setEnabled(false);


        // Only the chosen button is recolored; Next_question resets both to blue.
        if (choice_correct == 1) {
            b_answer1.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_green));
        } else if (choice_correct == 2) {
            b_answer2.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_green));
        }

        //카카오 버튼 활성화 비활성화
        if (kakao_btn.getVisibility() == View.GONE) {
            // Next hides kakao_btn before every question, so after an answer this toggle normally
            // makes it visible.
            kakao_btn.setVisibility(View.VISIBLE);
        } else {
            kakao_btn.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the result of a wrong answer or timeout: it updates the wrong counter, appends a red
     * bold mark, turns the button in choice_wrong red, disables both buttons and, in normal mode,
     * stores the question for retest.
     */
    private void toast_wrong() {

        tv_wrong_count.setText("오답: " + wrong);
        // Reads the mode from the intent again before branching, as toast_correct does.
        retest = getIntent().getIntExtra("retest", 0);
        if (retest == 0) {
            String text = questionItems.get(currentQuestion).getQuestion() + "\n\n" + "NO 틀렸습니다.";
            SpannableString messege_toast = new SpannableString(text);   //글자 원소단위로 쪼개기위해서 사용
            subject = getIntent().getIntExtra("subject", 0);
            String title = getIntent().getStringExtra("title");
            // Saves currentQuestion + temp_last so the value is the question's index in the full
            // file; for example, resuming at 12 and missing list item 3 stores 15, since
            // loadRetestQuestions indexes the whole questions array.
            myDb.insertData(title, String.valueOf(currentQuestion+ temp_last), subject); //틀린 문제는 틀린 문제가 있는 문제리스트에서 위치 값만 저장하면됨.


            int cur = text.indexOf("NO 틀렸습니다."); //어디서부터 어디까지 바꿀 꺼여
            int cur2 = cur + "NO 틀렸습니다.".length();
            messege_toast.setSpan(new ForegroundColorSpan(Color.parseColor("#e84135")), cur, cur2  //어느거리부터 어느거리까지글자색바꿀건지
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messege_toast.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), cur, cur2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //여기에 볼드체한다.
            messege_toast.setSpan(new RelativeSizeSpan(0.9f), cur, cur2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 글시 크기 바꿔보기 줄어들게
            tv_question.setText(messege_toast);


        } else if (retest == 1) {
            String text = questionItems.get(temp_currentQuestion).getQuestion() + "\n\n" + "NO 틀렸습니다.";
            SpannableString messege_toast = new SpannableString(text);
            // In retest mode no row is deleted on a miss, so the next question's row is one
            // position further on and retestQuestion moves past this one.
            retestQuestion++;
            int cur = text.indexOf("NO 틀렸습니다."); //어디서부터 어디까지 바꿀 꺼여
            int cur2 = cur + "NO 틀렸습니다.".length();
            messege_toast.setSpan(new ForegroundColorSpan(Color.parseColor("#e84135")), cur, cur2  //어느거리부터 어느거리까지글자색바꿀건지
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messege_toast.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), cur, cur2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //여기에 볼드체한다.
            messege_toast.setSpan(new RelativeSizeSpan(0.9f), cur, cur2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 글시 크기 바꿔보기 줄어들게
            tv_question.setText(messege_toast);


        }

        b_answer1.setEnabled(false);

        b_answer2.setEnabled(false);


        // choice_wrong picks the button turned red, set by the click listener or by timeout_wrong.
        if (choice_wrong == 1) {
            b_answer1.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_red));
        } else if (choice_wrong == 2) {
            b_answer2.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_red));
        }


        //카카오 버튼 활성화 비활성화
        if (kakao_btn.getVisibility() == View.GONE) {
            kakao_btn.setVisibility(View.VISIBLE);
        } else {
            kakao_btn.setVisibility(View.GONE);
        }

    }

    /**
     * Resets both buttons to blue and disables Next, then moves to the next question for the
     * active mode or opens EndActivity with the totals when the list is used up.
     */
    private void Next_question() {
        next_button.setEnabled(false); //다음 버튼 비활성화 (다시 맞거나 틀렸을때 활성화)
        b_answer1.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue));
        b_answer2.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue));

        if (retest == 0) {
            // The check runs before the index moves, so in normal mode an ad is shown when leaving
            // list positions 0, 15, 30 and so on.
            if (currentQuestion % 15 ==0){
                interstitialAd.show();
                // After showing, a fresh interstitial starts loading for the next interval.
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(ad_2);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            // The buttons are enabled again only when another question follows; on the last one
            // EndActivity receives the correct and wrong totals and this screen finishes.
            if (currentQuestion < questionItems.size() - 1) {

                setQuestionScreen(++currentQuestion);
                tv_count.setText((currentQuestion + 1) + "/" + questionItems.size());

                b_answer1.setEnabled(true);

                b_answer2.setEnabled(true);
            } else {
                Intent intent = new Intent(getApplicationContext(), EndActivity.class);

                intent.putExtra("correct", correct);
                intent.putExtra("wrong", wrong);
                startActivity(intent);
                finish();
            }
            // The resume position is saved on every Next, including after the last question, where
            // it stays at the last file index so the next normal run starts over from 0.
            subject = getIntent().getIntExtra("subject", 0);
            String title = getIntent().getStringExtra("title");
            res = myDb.getSubjectLastData(subject, title);
            if (res.getCount() == 0) {

                // With no row yet, temp_last is still 0, so currentQuestion alone is already the
                // file index.
                myDb.insertSubjectLast(title, String.valueOf(currentQuestion), subject);
            } else {

                // Stores the file index of the question now on screen; for example, resuming at 12
                // and moving to list item 5 saves 17.
                myDb.updateSubjectLastData(currentQuestion+ temp_last, subject, title);
            }
            res.close();
        } else if (retest == 1) {
            // Retest mode shows an ad when leaving positions 0, 10, 20 and so on; no resume
            // position is saved in this mode.
            if (temp_currentQuestion % 10 == 0){
                interstitialAd.show();
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(ad_2);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            // After the last stored wrong answer, the totals go to EndActivity and the screen
            // closes.
            if (temp_currentQuestion < questionItems.size() - 1) {

                setQuestionScreen(++temp_currentQuestion);

                tv_count.setText((temp_currentQuestion + 1) + "/" + questionItems.size());

                b_answer1.setEnabled(true);

                b_answer2.setEnabled(true);
            } else { // 틀린 문제를 다 풀면 종료 화면으로
                Intent intent = new Intent(getApplicationContext(), EndActivity.class);

                intent.putExtra("correct", correct);
                intent.putExtra("wrong", wrong);
                startActivity(intent);
                finish();

            }

        }

    }

    /**
     * Returns the display diagonal in inches, worked out from pixel counts and dots per inch on
     * each axis.
     */
    double getScreenInches() {
        //화면 대각선 길이(인치)
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Each side in inches is pixels divided by that axis's dpi; for example, 1080 px at 420
        // dpi is about 2.57 inches.
        double x = Math.pow((double) width / dm.xdpi, 2);
        double y = Math.pow((double) height / dm.ydpi, 2);
        // Pythagoras on the two sides: with 2.57 and 4.57 inches (1920 px at 420 dpi), the root of
        // 6.61 + 20.90 is about 5.25 inches.
        double screenInches = Math.sqrt(x + y);
        return screenInches;

    }
}
