/*
 * Shows the Faq passed in the intent at once, then asks the server for the full entry and shows
 * that over it. show fills in the question and, when present, the answer rendered from HTML.
 */
package nl.lorberix.shopapp.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.api.types.Faq;
import nl.lorberix.api.types.response.FaqElement;
import nl.lorberix.shopapp.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One question with its answer, as /faqs/{id} gives it; the title is the category's name.
 */
public class FaqDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_detail);
        // The intent must carry extra.faq as Faq JSON. Without it, fromJson gives null and faq.id
        // below fails.
        Faq faq = gson.fromJson(getIntent().getStringExtra("extra.faq"), Faq.class);
        show(faq);
        lorberix.getFaq(faq.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FaqElement>() {
                    @Override
                    public void call(FaqElement faqElement) {
                        show(faqElement.faq);
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        showMessage(throwable);
                    }
                });
    }

    void show(Faq faq) {
        ((TextView) ButterKnife.findById(this, R.id.question)).setText(faq.question);
        // A null answer leaves the earlier text, so the answer from the first show stays until the
        // server sends one.
        if (faq.answer != null) {
            ((TextView) ButterKnife.findById(this, R.id.answer)).setText(Html.fromHtml(faq.answer));
        }
    }

    @Override
    protected boolean shouldLoad() {
        return true;
    }
}
