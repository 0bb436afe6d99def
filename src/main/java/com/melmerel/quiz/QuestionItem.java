/*
 * Holds one two-choice question: its text, two answer texts and the correct answer, all set once
 * by the constructor and only read afterwards, since no setter exists.
 */
package com.melmerel.quiz;

public class QuestionItem {
    private String question;
    private String answer1;
    private String answer2;
    private String correct;

    public QuestionItem(String question, String answer1, String answer2, String correct) {
        this.question = question;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.correct = correct;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getCorrect() {
        return correct;
    }
}
