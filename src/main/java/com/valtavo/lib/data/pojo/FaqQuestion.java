package com.valtavo.lib.data.pojo;

import androidx.annotation.Keep;

import k8.b_2;

@Keep
public class FaqQuestion {

    @b_2("question")
    private String question;

    @b_2("answer")
    private String answer;


    /**
     * Carries no annotation and starts false; being public, it can change without setExpanded.
     */
    public boolean isExpanded = false;

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
    }
}
