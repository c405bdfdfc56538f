package com.valvora.Books.adapter;

import android.content.Context;

import com.valvora.Books.ReviewActivity;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

/**
 * The question grid of ReviewActivity: one number per question, coloured by whether the user answered it
 * (Common.reviewAttendedQueNo), left it unanswered (Common.reviewNotAttendedQueNo) or never reached it.
 */
public class AptitudeReviewAdapter extends AptitudeAdapter {

    public AptitudeReviewAdapter(ArrayList<String> number, Context context) {
        super(number, context);
    }

    @Override
    protected String status(int position) {
        String ques_id = position < ReviewActivity.questionsId.size() ? ReviewActivity.questionsId.get(position) : "";
        if (listed(Common.reviewAttendedQueNo, ques_id)) {
            return "ans";
        }
        return listed(Common.reviewNotAttendedQueNo, ques_id) ? "not_ans" : "";
    }

    // the lists come back from the server as the text of a JSON array split at ",": ids may keep [ ] and quotes
    private static boolean listed(ArrayList<String> ids, String ques_id) {
        for (String id : ids) {
            if (!ques_id.equals("") && id.replaceAll("[\\[\\]\"' ]", "").equals(ques_id)) {
                return true;
            }
        }
        return false;
    }
}
