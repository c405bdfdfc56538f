/*
 * Holds one question-and-answer pair as two strings, created only through the two-argument
 * constructor and editable afterwards through the setters.
 */
package com.valvora.Books.bean;

public class PrivacySettingsBean {

    private String Question;
    private String Answer;

    public PrivacySettingsBean(String question, String answer) {
        Question = question;
        Answer = answer;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}
