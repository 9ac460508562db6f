/*
 * Inflates a layout holding a list container and a progress view. Once the view exists, it asks
 * the activity's repository for the FAQ in the device language. The result or the error is posted
 * back to the fragment's view: showQuestions adds a question and an answer text view for each
 * entry, and showError hides the progress and shows a toast. The subscription is kept so that
 * onDestroyView can dispose it.
 */
package faq;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import vpn.israel.R;

/**
 * FAQ screen: the questions from the API in the app's language; a tap on a question shows or
 * hides its answer.
 */
public class FaqFragment extends Fragment {

    public LinearLayout listView;
    public View progressView;
    public Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        listView = view.findViewById(R.id.fragment_faq_list);
        progressView = view.findViewById(R.id.fragment_faq_progress);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the language part of the locale is sent; for example, "en" is sent for English
        // (United States).
        String lang = getResources().getConfiguration().locale.getLanguage();
        // The cast throws unless the host activity is NavigationActivity. The subscription runs on
        // the io scheduler and has no observeOn, so both callbacks run off the main thread and
        // must post their UI work to the view.
        disposable = ((NavigationActivity) requireActivity()).repository.getFaq(lang)
                .subscribeOn(Schedulers.io())
                .subscribe(questions -> view.post(() -> showQuestions(questions)),
                        error -> view.post(this::showError));
    }

    public final void showQuestions(List<FaqQuestion> questions) {
        // A posted result can arrive after the fragment has been detached. Without a context no
        // views can be built, so the result is dropped.
        if (getContext() == null) return;
        progressView.setVisibility(View.GONE);
        for (FaqQuestion question : questions) {
            TextView questionView = new TextView(getContext());
            questionView.setText(question.getQuestion());
            questionView.setTypeface(Typeface.DEFAULT_BOLD);
            questionView.setPadding(0, 24, 0, 8);
            TextView answerView = new TextView(getContext());
            answerView.setText(question.getAnswer());
            // The expanded flag is stored on the question object, so the first visibility follows
            // whatever state that object already carries.
            answerView.setVisibility(question.isExpanded() ? View.VISIBLE : View.GONE);
            // Each listener captures its own question and answer view. It flips the flag and then
            // sets the visibility from it, so the flag and the view always match.
            questionView.setOnClickListener(v -> {
                question.setExpanded(!question.isExpanded());
                answerView.setVisibility(question.isExpanded() ? View.VISIBLE : View.GONE);
            });
            listView.addView(questionView);
            // The views are added in pairs, so the list holds two children per question, with each
            // answer directly under its question.
            listView.addView(answerView);
        }
    }

    public final void showError() {
        if (getContext() == null) return;
        progressView.setVisibility(View.GONE);
        Toast.makeText(getContext(), R.string.error_receive_data_from_server, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending request, so it cannot post into a view that is already gone.
        if (disposable != null) disposable.dispose();
    }
}
