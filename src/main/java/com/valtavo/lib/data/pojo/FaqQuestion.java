/*
 * Question-and-answer entry filled by Gson; @Keep stops shrinking from renaming the members that
 * reflective parsing relies on.
 */
package com.valtavo.lib.data.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FaqQuestion {

    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;


    /**
     * Neither annotated nor transient, so Gson also maps it under the key isExpanded; when absent
     * it is false.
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
