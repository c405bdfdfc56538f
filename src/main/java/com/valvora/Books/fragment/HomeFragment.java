/*
 * Fills two horizontal graph lists from the local reader database: get_graph_1 feeds score_lv and
 * get_graph_2 feeds content_lv. Each list gets a GraphAdapter built from three parallel lists
 * holding subject name, color and percentage. onCreateView shows both lists, hides the two
 * no_books labels, then calls functions() to bind the data.
 */
package com.valvora.Books.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvora.Books.R;
import com.valvora.Books.adapter.GraphAdapter;
import com.valvora.Books.bean.GraphBean;
import com.valvora.Books.customviews.HorizontalListView_graph;
import com.valvora.Books.db.ReaderDB;

import java.util.ArrayList;

/**
 * Home fragment showing the score and content graphs
 */
public class HomeFragment extends Fragment{
    TextView no_books_1, no_books_2;
    HorizontalListView_graph score_lv, content_lv;
    View rootView, touchSource, clickSource;
    /**
     * Parallel lists: index i of the name, color and percentage lists describes the same
     * GraphBean, and GraphAdapter receives all three together.
     */
    ArrayList<String> score_name, score_color, score_percentage;
    ArrayList<String> content_name, content_color, content_percentage;
    int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contentbazzar, container, false);
        no_books_1 = (TextView) rootView.findViewById(R.id.no_books_1);
        no_books_2 = (TextView) rootView.findViewById(R.id.no_books_2);
        score_lv = (HorizontalListView_graph) rootView.findViewById(R.id.listview);
        content_lv = (HorizontalListView_graph) rootView.findViewById(R.id.listview11);

        score_lv.setVisibility(View.VISIBLE);
        content_lv.setVisibility(View.VISIBLE);
        no_books_1.setVisibility(View.INVISIBLE);
        no_books_2.setVisibility(View.INVISIBLE);

        functions();

        return rootView;
    }

    public void functions() {
        score_name = new ArrayList<String>();
        score_color = new ArrayList<String>();
        score_percentage = new ArrayList<String>();
        content_name = new ArrayList<String>();
        content_color = new ArrayList<String>();
        content_percentage = new ArrayList<String>();

        try {

            ArrayList<Object> subj_list = ReaderDB.get_graph_1(getActivity(), "");

            for (int i = 0; i < subj_list.size(); i++) {
                GraphBean bean = (GraphBean) subj_list.get(i);

                score_name.add(bean.getSubject());
                score_color.add(bean.getColor());
                score_percentage.add(bean.getPercentage());

                // Built inside the loop, so it is rebuilt once per row, and the last one built
                // holds all rows. With zero rows, no adapter is set on score_lv on this path.
                GraphAdapter score = new GraphAdapter(getActivity(), score_name, score_color, score_percentage);
                score_lv.setAdapter(score);
            }

        } catch (Exception e) {
            // On any failure, such as a failed database read or a row that is not a GraphBean, the
            // list is bound with whatever rows were collected before the error.
            GraphAdapter score = new GraphAdapter(getActivity(), score_name, score_color, score_percentage);
            score_lv.setAdapter(score);
        }

        try {

            ArrayList<Object> subj_list = ReaderDB.get_graph_2(getActivity(), "");

            for (int i = 0; i < subj_list.size(); i++) {
                GraphBean bean = (GraphBean) subj_list.get(i);

                content_name.add(bean.getSubject());
                content_color.add(bean.getColor());
                content_percentage.add(bean.getPercentage());
            }

            // Built once after the loop, so an empty result still binds an adapter with empty
            // lists.
            GraphAdapter score = new GraphAdapter(getActivity(), content_name, content_color, content_percentage);
            content_lv.setAdapter(score);
        } catch (Exception e) {
            GraphAdapter score = new GraphAdapter(getActivity(), content_name, content_color, content_percentage);
            content_lv.setAdapter(score);
            e.printStackTrace();
        }
    }
}
