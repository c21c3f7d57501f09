/*
 * Shows news items as swipeable pages, one per entry of a JSON news list passed in the launching
 * intent together with a start index. The pager adapter builds a fragment for each position and
 * hands it a JSON copy of that entry plus its position and the page count. Each fragment first
 * shows the entry's summary fields, then requests the full article, turns email addresses and http
 * URLs in its text into links, and writes the detailed item back into newsList through
 * setShareIntent. Page changes and those write-backs both invalidate the options menu, and
 * onCreateOptionsMenu rebuilds the share intent from the item the pager currently shows.
 */
package nl.lorberix.shopapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.otto.Produce;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.regex.Matcher;

import nl.lorberix.api.types.News;
import nl.lorberix.api.types.response.NewsElement;
import nl.lorberix.api.types.response.NewsList;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.fragment.BaseFragment;
import nl.lorberix.shopapp.tools.FullScreenWidthTransformation;
import nl.lorberix.shopapp.tools.events.PageNextEvent;
import nl.lorberix.shopapp.tools.events.PagePreviousEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NewsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link android.support.v4.app.FragmentPagerAdapter} derivative, which
     * will keep every loaded fragment in memory.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;

    /**
     * Shared by the adapter, the menu code and the pages: filled once in onCreate, its size is the
     * page count, and entries are later replaced by their detailed versions.
     */
    ArrayList<News> newsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // -1 means no start page was given; if the list extra is present but the index extra is
        // missing, -1 is kept and the pager stays on page 0.
        int index = -1;
        if (getIntent().hasExtra("extra.news.list")) {
            // The extra is parsed as a NewsList JSON document and its news entries are appended;
            // the index extra is only read when a list was passed.
            newsList.addAll(gson.fromJson(getIntent().getStringExtra("extra.news.list"), NewsList.class).news);
            index = getIntent().getIntExtra("extra.news.index", index);
        }

        // Create the adapter that will return a fragment for each news item.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.pager);
        // The adapter has to be set before setCurrentItem, because the pager ignores
        // setCurrentItem while it has no adapter or no pages.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        if (index != -1) {
            // onPageSelected is called directly on the next line so the menu is rebuilt for the
            // starting item.
            mViewPager.setCurrentItem(index);
            onPageSelected(index);
        }

        supportToolbar.setNavigationIcon(R.drawable.ic_activity_back_white);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter only calls getItem when no fragment exists yet for a position,
            // so a page keeps the JSON copy it was created with even after setShareIntent replaces
            // the list entry.
            return PlaceholderFragment.newInstance(newsList.get(position), position, getCount());
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsList.get(position).title;
        }
    }

    /**
     * The pager clamps the target, so on page 0 the request for page -1 stays on 0; the button is
     * hidden there anyway by setPageListener.
     */
    void previous() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }

    /**
     * Likewise a request past the last page is clamped to the last page.
     */
    void next() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    /**
     * Replaced each time the menu is rebuilt.
     */
    private ShareActionProvider mShareActionProvider;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_detail, menu);

        MenuItem shareItem = menu.findItem(R.id.action_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

        // With an empty list get(0) would throw, so the share provider is then left without an
        // intent.
        if (newsList.size() > 0) {
            // Once the page's article has loaded, this entry is the detailed version, so the
            // shared shareUrl comes from the full article.
            News news = newsList.get(mViewPager.getCurrentItem());
            mShareActionProvider.setShareIntent(getDefaultIntent(news));
        }
        return true;
    }

    /**
     * Called by a page after its full article arrives; storing the item at the page's position and
     * invalidating the menu makes onCreateOptionsMenu build the share intent from it.
     */
    public void setShareIntent(int position, News detailNews) {
        newsList.set(position, detailNews);
        supportInvalidateOptionsMenu();
    }

    /** Returns a share intent */
    private Intent getDefaultIntent(News news) {
        // A plain-text send with the title as subject and the share URL as body.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, news.title);
        intent.putExtra(Intent.EXTRA_TEXT, news.shareUrl);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Invalidating the menu re-runs onCreateOptionsMenu, which picks the share data of the
        // newly shown item.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each call returns a new event object.
     */
    @Produce
    public static PagePreviousEvent producePagePreviousEvent() {
        return new PagePreviousEvent();
    }

    @Produce
    public static PageNextEvent producePageNextEvent() {
        return new PageNextEvent();
    }

    /**
     * Shows a page's previous and next buttons except at the ends; with count 3, page 0 hides
     * previous, page 2 hides next, and page 1 shows both; with count 1 both are hidden.
     */
    void setPageListener(View rootView, int index, int count) {
        View previous = rootView.findViewById(R.id.page_previous);
        View next = rootView.findViewById(R.id.page_next);
        if (index == 0) {
            previous.setVisibility(View.GONE);
        } else {
            previous.setVisibility(View.VISIBLE);
            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previous();
                }
            });
        }
        if (index == count - 1) {
            next.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }
    }

    /**
     * A fragment showing the details of a single news item.
     */
    public static class PlaceholderFragment extends BaseFragment implements ObservableScrollViewCallbacks {

        /**
         * Read in onUpOrCancelMotionEvent to decide the toolbar background.
         */
        ObservableScrollView scrollView;

        /**
         * The full article's request, dropped with the page's view.
         */
        Subscription article;

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            // The toolbar belongs to the host activity, so every page changes the same one.
            Toolbar toolbar = getBaseActivity().supportToolbar;
            if (scrollState == ScrollState.UP) {
                toolbar.setBackgroundResource(R.color.bg_actionbar);
            } else if (scrollState == ScrollState.DOWN) {
                // The gradient comes back only when the view is scrolled past the first-item
                // offset minus the toolbar height: with an offset of 300 px and a 56 px toolbar, a
                // scrollY of 250 switches it and 200 does not.
                if (scrollView.getScrollY() > (getResources().getDimensionPixelSize(R.dimen.news_list_first_item_top) - toolbar.getHeight()) && scrollView.getScrollY() != 0) {
                    toolbar.setBackgroundResource(R.drawable.bg_toolbar_gradient);
                }
            }
        }

        /**
         * Returns a new instance of this fragment for the given news item.
         */
        public static PlaceholderFragment newInstance(News news, int index, int count) {
            // All data goes into the arguments bundle, the news item as JSON, so the framework can
            // rebuild the fragment from its arguments through the public empty constructor.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putString("extra.news.item", gson.toJson(news));
            args.putInt("extra.news.index", index);
            args.putInt("extra.news.list.size", count);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Every page that builds its view resets the shared toolbar to the gradient.
            getBaseActivity().supportToolbar.setBackgroundResource(R.drawable.bg_toolbar_gradient);

            News news = gson.fromJson(getArguments().getString("extra.news.item"), News.class);
            final int index = getArguments().getInt("extra.news.index");
            int size = getArguments().getInt("extra.news.list.size");

            // The host is cast to NewsDetailActivity to wire the previous and next buttons for
            // this index and size.
            final View rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
            ((NewsDetailActivity) getActivity()).setPageListener(rootView, index, size);

            ((TextView) rootView.findViewById(R.id.title)).setText(news.title);
            ((TextView) rootView.findViewById(R.id.content)).setText(replaceNbsp(news.content));
            ((TextView) rootView.findViewById(R.id.additional)).setText(news.publishedAt);

            ImageView imageView = rootView.findViewById(R.id.picture);

            Transformation transformation = new FullScreenWidthTransformation(getActivity());
            // Picasso loads the picture asynchronously and applies the full-width transformation
            // before showing it.
            Picasso.with(imageView.getContext()).load(news.image).transform(transformation).into(imageView);

            scrollView = ButterKnife.findById(rootView, R.id.scroll_view);
            // Registers this fragment to receive the scroll callbacks above.
            scrollView.setScrollViewCallbacks(this);

           // Fetches the full article by id; results are delivered on the main thread because the
           // callback writes to views, and the subscription is kept so onDestroyView can cancel
           // it.
           article = lorberix.getNews(news.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NewsElement>() {
                        @Override
                        public void call(NewsElement newsElement) {
                            News detailNews = newsElement.news;
                            TextView content = rootView.findViewById(R.id.content);
                            // LinkMovementMethod makes the anchor spans created below clickable.
                            content.setMovementMethod(LinkMovementMethod.getInstance());

                            String text = detailNews.content;

                            //LINK

                            StringBuffer mailLinked = new StringBuffer();

                            // First pass: each email match becomes a mailto anchor;
                            // appendReplacement copies the text between matches, and
                            // quoteReplacement keeps any $ or backslash in the match literal.
                            Matcher mail = Patterns.EMAIL_ADDRESS.matcher(text);

                            while ( mail.find() ) {
                                String rep = mail.group();
                                mail.appendReplacement( mailLinked , Matcher.quoteReplacement("<a href=mailto:"+rep+">"+rep+"</a>") );
                            }
                            // appendTail copies everything after the last match; without it the
                            // text after the last address would be lost.
                            mail.appendTail( mailLinked );

                            text = mailLinked.toString();

                            StringBuffer webLinked = new StringBuffer();

                            // Second pass over the text from the first pass: only matches that
                            // contain "http" are wrapped in an anchor, and others, such as a bare
                            // domain, are written back unchanged.
                            Matcher matcher = Patterns.WEB_URL.matcher(text);

                            while ( matcher.find() ) {
                                String rep = matcher.group();
                                if (rep.contains("http")) {
                                    matcher.appendReplacement( webLinked , Matcher.quoteReplacement("<a href="+rep+">"+rep+"</a>") );
                                } else {
                                    matcher.appendReplacement( webLinked , Matcher.quoteReplacement(rep) );
                                }
                            }
                            matcher.appendTail( webLinked );

                            // Html.fromHtml turns the anchors into link spans; then the detailed
                            // item goes to the activity so the share intent uses it.
                            content.setText(Html.fromHtml(webLinked.toString()));

                            ((NewsDetailActivity) getActivity()).setShareIntent(index, detailNews);
                        }
                    }, new Action1<Throwable>() {
                        // Errors are ignored, so the page keeps the summary text.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });

            return rootView;
        }

        @Override
        public void onDestroyView() {
            // Cancelling the request stops a late response from writing into this page's discarded
            // views or into the activity's list.
            super.onDestroyView();
            // A page made again asks for its article again in onCreateView.
            article.unsubscribe();
        }

    }
}
