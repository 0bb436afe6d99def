/*
 * Drives the quiz through Robolectric from its launch intent. startMenu resolves that intent,
 * showMenu builds MenuActivity and drains the main looper, and openQuiz clicks a menu button and
 * builds MainActivity from the intent the menu started. Tests then click views, move the looper
 * clock with waitSeconds to run the countdown, and check texts, colours, drawables and the
 * wrong-answer rows read straight from DatabaseHelper. The field quiz holds the last opened quiz
 * for answerAndNext and backToMenu, so openQuiz must run before them. Interstitials are counted by
 * the log lines InterstitialAd.show writes.
 */
package com.melmerel.quiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job of the quiz, started from the manifest's launcher activity and joined as the app joins
 * itself, on the real database and the shipped questions. In the shipped file the correct answer
 * is answer1 on even JSON indexes and answer2 on odd ones.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The questions at JSON indexes 0, 1 and 2, compared in full against the question view.
     */
    private static final String Q0 = "A client receiving furosemide has a potassium level of 3.1 mEq/L."
            + " Which action should the nurse take first?";
    private static final String Q1 = "Which position is best for a client in the first hours after a lumbar puncture?";
    private static final String Q2 = "What is the normal adult range for serum sodium?";

    /**
     * Null until openQuiz sets it; replaced by each later openQuiz.
     */
    private ActivityController<MainActivity> quiz;

    /**
     * The launcher is taken from the package manager, not named in code, and the assert fails if
     * the manifest's launcher is no longer MenuActivity.
     */
    private static MenuActivity startMenu() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melmerel.quiz");
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        return showMenu(launch);
    }

    private static MenuActivity showMenu(Intent intent) {
        // setup runs create, start and resume, so the menu's views are filled in before the looper
        // runs.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        // The rewarded ad loads.
        shadowOf(getMainLooper()).idle();
        return menu;
    }

    private MainActivity openQuiz(int button) {
        return openQuiz(startMenu(), button);
    }

    /** Clicks a menu button and opens the quiz with the intent that the menu sent. */
    private MainActivity openQuiz(MenuActivity menu, int button) {
        click(menu, button);
        // The menu finishes itself when it opens the quiz.
        assertTrue(menu.isFinishing());
        // getNextStartedActivity returns the intent the menu passed to startActivity, so the quiz
        // gets exactly its extras.
        quiz = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        // Runs work that the quiz posted while starting, such as the first countdown tick.
        shadowOf(getMainLooper()).idle();
        return quiz.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitSeconds(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task due in that span, so
        // the CountDownTimer ticks as if that many seconds had passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int background(Activity activity, int id) {
        // Compares the drawable resource the background was made from, so asserts name R.drawable
        // ids rather than colours.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The JSON indexes stored as wrong answers, in stored order. */
    private static List<String> storedWrong() {
        List<String> numbers = new ArrayList<>();
        // A fresh helper on the same database file sees the rows MainActivity wrote. Subject 1 and
        // title NCLEX-RN are what button1 sends.
        Cursor res = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllData(1, "NCLEX-RN");
        while (res.moveToNext()) {
            // Column 2 is NUMBER, the question's JSON index.
            numbers.add(res.getString(2));
        }
        res.close();
        return numbers;
    }

    /** Answers the question on screen with answer1 or answer2, then goes on with Next. */
    private void answerAndNext(int answer) {
        click(quiz.get(), answer);
        click(quiz.get(), R.id.next_button);
    }

    /** Back to the menu, and the quiz screen is destroyed as Android does after finish(). */
    private MenuActivity backToMenu() {
        click(quiz.get(), R.id.before_button);
        assertTrue(quiz.get().isFinishing());
        Intent intent = shadowOf(quiz.get()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        // Runs the closed quiz's teardown callbacks before a new menu and quiz are built.
        quiz.pause().stop().destroy();
        return showMenu(intent);
    }

    @Test
    public void startShowsMenuAndStoresSubject() {
        MenuActivity menu = startMenu();
        assertEquals("Quiz", text(menu, R.id.title_view));
        assertEquals("NCLEX-RN", text(menu, R.id.txt_subject1));
        // Robolectric's default screen, 320x470 px at 160 dpi, is about 3.6 inches: 4 * 5 sp.
        assertEquals(20f, ((TextView) menu.findViewById(R.id.button1)).getTextSize(), 0.01f);
        Cursor select = new DatabaseHelper(menu).getSubjectSelectData();
        // A count of 1 catches a start that appends a selection row without removing the old one.
        assertEquals(1, select.getCount());
        select.moveToNext();
        assertEquals("NCLEX-RN", select.getString(1));
        select.close();
    }

    @Test
    public void quizOpensWithCountdown() {
        MainActivity main = openQuiz(R.id.button1);
        Intent sent = main.getIntent();
        assertEquals("question_nclex.json", sent.getStringExtra("json_filename"));
        // -1 is the default, so a 0 here proves the extra was sent, marking a normal run rather
        // than a retest.
        assertEquals(0, sent.getIntExtra("retest", -1));
        assertEquals(1, sent.getIntExtra("subject", -1));
        assertEquals("NCLEX-RN", sent.getStringExtra("title"));

        assertEquals(Q0, text(main, R.id.question));
        assertEquals("Notify the health care provider", text(main, R.id.answer1));
        assertEquals("Give the next dose as scheduled", text(main, R.id.answer2));
        // Position 1 of 20 questions.
        assertEquals("1/20", text(main, R.id.tv_count));
        // The first tick lands a few milliseconds after the timer starts, as on a device.
        assertTrue(text(main, R.id.text_view_countdown).matches("00:(30|29)"));
        assertFalse(main.findViewById(R.id.next_button).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.kakao_button).getVisibility());

        // 19 seconds in, about 11 seconds are left and the text is not red; at 21 seconds, about 9
        // are left and it is red. This pins the switch between those two points.
        waitSeconds(19);
        TextView countdown = main.findViewById(R.id.text_view_countdown);
        assertTrue(countdown.getCurrentTextColor() != Color.RED);
        waitSeconds(2);
        assertEquals(Color.RED, countdown.getCurrentTextColor());
    }

    /** After an answer: the result in colour under Q0, answer1 marked, answers closed, Next and share open. */
    private static void assertAnswered(MainActivity main, String result, String colour, int answer1Drawable) {
        Spanned question = (Spanned) ((TextView) main.findViewById(R.id.question)).getText();
        assertEquals(Q0 + "\n\n" + result, question.toString());
        // The search starts at Q0.length() + 2, past the two newlines, so only a span on the
        // result text counts. With none, spans[0] throws and the test fails.
        ForegroundColorSpan[] spans = question.getSpans(Q0.length() + 2, question.length(), ForegroundColorSpan.class);
        assertEquals(Color.parseColor(colour), spans[0].getForegroundColor());
        // The caller passes the drawable expected on answer1: green after a right answer1, red
        // after a wrong answer2 or a time-out.
        assertEquals(answer1Drawable, background(main, R.id.answer1));
        assertFalse(main.findViewById(R.id.answer1).isEnabled());
        assertFalse(main.findViewById(R.id.answer2).isEnabled());
        assertTrue(main.findViewById(R.id.next_button).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.kakao_button).getVisibility());
    }

    @Test
    public void rightAnswerCountsAndTurnsGreen() {
        MainActivity main = openQuiz(R.id.button1);
        click(main, R.id.answer1);
        assertEquals("정답: 1", text(main, R.id.tv_right_count));
        assertAnswered(main, "YES 맞았습니다.", "#33a652", R.drawable.btn_green);
        // A right answer stores no row.
        assertTrue(storedWrong().isEmpty());
    }

    @Test
    public void wrongAnswerCountsTurnsOtherRedAndIsStored() {
        MainActivity main = openQuiz(R.id.button1);
        click(main, R.id.answer2);
        assertEquals("오답: 1", text(main, R.id.tv_wrong_count));
        assertAnswered(main, "NO 틀렸습니다.", "#e84135", R.drawable.btn_red);
        // "0" is Q0's JSON index, stored as text.
        assertEquals(List.of("0"), storedWrong());
    }

    @Test
    public void timeOutCountsWrongAndIsStored() {
        MainActivity main = openQuiz(R.id.button1);
        // The full 30 seconds run out, which counts exactly like a wrong click.
        waitSeconds(30);

        assertEquals("00:00", text(main, R.id.text_view_countdown));
        assertEquals("오답: 1", text(main, R.id.tv_wrong_count));
        assertAnswered(main, "NO 틀렸습니다.", "#e84135", R.drawable.btn_red);
        assertEquals(List.of("0"), storedWrong());
    }

    @Test
    public void nextShowsNextQuestionWithFreshTimer() {
        MainActivity main = openQuiz(R.id.button1);
        // After 25 seconds the old timer has turned red, so the 00:30 and the non-red colour below
        // can only come from a new timer.
        waitSeconds(25);
        click(main, R.id.answer2);
        click(main, R.id.next_button);
        shadowOf(getMainLooper()).idle();

        assertEquals(Q1, text(main, R.id.question));
        assertEquals("2/20", text(main, R.id.tv_count));
        assertEquals("00:30", text(main, R.id.text_view_countdown));
        assertTrue(((TextView) main.findViewById(R.id.text_view_countdown)).getCurrentTextColor() != Color.RED);
        // btn_blue is the background an unanswered question starts with.
        assertEquals(R.drawable.btn_blue, background(main, R.id.answer1));
        assertTrue(main.findViewById(R.id.answer1).isEnabled());
        assertTrue(main.findViewById(R.id.answer2).isEnabled());
        assertFalse(main.findViewById(R.id.next_button).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.kakao_button).getVisibility());
        // Leaving list index 0 shows the interstitial.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void reopenedQuizResumesAtSavedPositionAndStoresJsonIndex() {
        openQuiz(R.id.button1);
        // Q0 right, then Q1 wrong (index 1 takes answer2), then Next twice, so the saved position
        // is JSON index 2.
        answerAndNext(R.id.answer1);
        answerAndNext(R.id.answer2);
        MainActivity main = openQuiz(backToMenu(), R.id.button1);

        assertEquals(Q2, text(main, R.id.question));
        // 18 is the 20 questions minus the 2 already passed, and the count restarts at 1 from the
        // resume point.
        assertEquals("1/18", text(main, R.id.tv_count));
        click(main, R.id.answer2);
        // The stored value is the JSON index 2, not the list position 0 of the resumed run.
        assertEquals(List.of("2"), storedWrong());
    }

    @Test
    public void lastNextOpensEndScreenAndTimerEndsWithQuiz() {
        openQuiz(R.id.button1);
        // With answer1 right only on even indexes, 20 answer1 clicks give right on 0, 2 … 18 and
        // wrong on 1, 3 … 19: 10 and 10.
        for (int i = 0; i < 20; i++) {
            answerAndNext(R.id.answer1);
        }
        // Interstitials when leaving list index 0 and 15.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(quiz.get().isFinishing());
        Intent end = shadowOf(quiz.get()).getNextStartedActivity();
        assertEquals(EndActivity.class.getName(), end.getComponent().getClassName());
        quiz.pause().stop().destroy();

        EndActivity endActivity = Robolectric.buildActivity(EndActivity.class, end).setup().get();
        assertEquals("정답: 10", text(endActivity, R.id.end_right_count));
        assertEquals("오답: 10", text(endActivity, R.id.end_wrong_count));

        // The closed quiz's timer must not count its last question wrong.
        waitSeconds(31);
        // Still 10 rows, for indexes 1, 3 … 19, and no extra row from the dead timer.
        assertEquals(10, storedWrong().size());

        // The saved position is the last index, so the next run starts again at 0.
        MainActivity main = openQuiz(R.id.button1);
        assertEquals(Q0, text(main, R.id.question));
        assertEquals("1/20", text(main, R.id.tv_count));
    }

    @Test
    public void backToMenuClosesQuizAndItsTimer() {
        openQuiz(R.id.button1);
        click(quiz.get(), R.id.before_button);
        assertTrue(quiz.get().isFinishing());
        // Android destroys the closed screen later; its timer stops at the click.
        waitSeconds(31);
        assertTrue(storedWrong().isEmpty());
        MenuActivity menu = showMenu(shadowOf(quiz.get()).getNextStartedActivity());
        assertEquals("NCLEX-RN", text(menu, R.id.txt_subject1));
    }

    @Test
    public void retestReplaysStoredWrongAnswers() {
        openQuiz(R.id.button1);
        // Index 0 with answer2 is wrong, index 1 with answer1 is wrong, and index 2 with answer1
        // is right, leaving rows "0" and "1".
        answerAndNext(R.id.answer2);
        answerAndNext(R.id.answer1);
        answerAndNext(R.id.answer1);
        assertEquals(List.of("0", "1"), storedWrong());

        MainActivity main = openQuiz(backToMenu(), R.id.button_x1);
        // The toast carries the reward amount of 1 that RewardedAd.show hands over before the quiz
        // is built.
        assertEquals("rewards:1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.getIntent().getIntExtra("retest", -1));
        assertEquals(Q0, text(main, R.id.question));
        // A retest runs only the two stored questions.
        assertEquals("1/2", text(main, R.id.tv_count));

        // Wrong: its row stays. Right: its own row goes, past the one kept.
        click(main, R.id.answer2);
        assertEquals("오답: 1", text(main, R.id.tv_wrong_count));
        assertEquals(List.of("0", "1"), storedWrong());
        click(main, R.id.kakao_button);
        // Sharing works during a retest too.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("[문제] " + Q0));
        click(main, R.id.next_button);
        assertEquals(Q1, text(main, R.id.question));
        assertEquals("2/2", text(main, R.id.tv_count));
        // answer2 is right on Q1 at index 1, so row "1" is deleted and row "0" stays.
        click(main, R.id.answer2);
        assertEquals("정답: 1", text(main, R.id.tv_right_count));
        assertEquals(List.of("0"), storedWrong());
    }

    @Test
    public void retestWithNothingStoredHidesAnswers() {
        // A retest with no stored rows shows a message instead of a question.
        MainActivity main = openQuiz(R.id.button_x1);
        assertEquals("틀린문제없음, 문제를 풀어보세요.", text(main, R.id.question));
        assertEquals(View.GONE, main.findViewById(R.id.answer1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.answer2).getVisibility());
        // After the full 30 seconds the countdown and wrong-count views are still empty, so no
        // timer runs and no wrong answer is counted.
        waitSeconds(31);
        assertEquals("", text(main, R.id.text_view_countdown));
        assertEquals("", text(main, R.id.tv_wrong_count));
    }

    @Test
    public void shareSendsQuestionToKakaoTalk() {
        MainActivity main = openQuiz(R.id.button1);
        click(main, R.id.answer1);
        click(main, R.id.kakao_button);

        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The intent names KakaoTalk's package, so no chooser or other app receives it.
        assertEquals("com.kakao.talk", share.getPackage());
        assertEquals("[문제] " + Q0 + "\n① Notify the health care provider\n② Give the next dose as scheduled\n\n"
                + "https://play.google.com/store/apps/details?id=com.example.quiz_nclex",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Without KakaoTalk installed the click does nothing and the quiz goes on.
        shadowOf(main.getApplication()).checkActivities(true);
        click(main, R.id.kakao_button);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
