/*
 * Shows the final tally of a finished quiz: it reads the "correct" and "wrong" int extras of its
 * starting intent into two labels, showing 0 for an extra that is missing.
 */
package com.melmerel.quiz;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EndActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end);

        TextView tv_right_count = findViewById(R.id.end_right_count);
        TextView tv_wrong_count = findViewById(R.id.end_wrong_count);
        // The same form as the quiz's own counters.
        tv_right_count.setText("정답: " + getIntent().getIntExtra("correct", 0));
        tv_wrong_count.setText("오답: " + getIntent().getIntExtra("wrong", 0));
    }
}
