/*
 * Loads the FAQ categories once in onCreate. On the main thread it fills a pager with one
 * FaqFragment per category, each titled by the category name, and ties the pager to a tab strip.
 * Both the success and the error path end the loading state. An error is shown as a message and
 * leaves the pager empty.
 */
package nl.lorberix.shopapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;

import butterknife.ButterKnife;

import nl.lorberix.api.types.FaqCategory;
import nl.lorberix.api.types.response.FaqCategoryList;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.fragment.FaqFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The FAQ categories of /faq_categories as tabs, each listing its questions in a FaqFragment.
 */
public class FaqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // observeOn moves the callbacks to the main thread, which the view work inside them needs.
        lorberix.getFaqCategories()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FaqCategoryList>() {
                    @Override
                    public void call(final FaqCategoryList list) {
                        hideLoading();
                        ViewPager pager = ButterKnife.findById(FaqActivity.this, R.id.pager);
                        // The adapter is set before the tab strip is bound below, so the strip can
                        // read the titles from getPageTitle.
                        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                            // Captured once, so the pager's count and titles stay fixed to this
                            // response.
                            final List<FaqCategory> categories = list.faqCategories;

                            @Override
                            public Fragment getItem(int position) {
                                // FragmentStatePagerAdapter may drop and recreate pages, calling
                                // this again for the same position.
                                return FaqFragment.newInstance(categories.get(position));
                            }

                            @Override
                            public int getCount() {
                                return categories.size();
                            }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                return categories.get(position).name;
                            }
                        });
                        ((PagerSlidingTabStrip) ButterKnife.findById(FaqActivity.this, R.id.tabs)).setViewPager(pager);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        showMessage(throwable);
                    }
                });
    }

    @Override
    protected boolean shouldLoad() {
        // Answers true; both callbacks above call hideLoading to end the loading state.
        return true;
    }
}
