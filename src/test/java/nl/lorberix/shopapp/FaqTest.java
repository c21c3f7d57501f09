/*
 * Goes from drawer row 4 of the main screen to the FAQ list, pages it from 21 to 23 questions by
 * selecting row 20, then opens the first question and checks the detail title and the trimmed
 * answer text.
 */
package nl.lorberix.shopapp;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import nl.lorberix.shopapp.activity.FaqActivity;
import nl.lorberix.shopapp.activity.FaqDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FaqTest extends ShopTestBase {

    @Test
    public void drawerOpensFaqWhoseQuestionShowsItsAnswer() {
        MainActivity main = new MainScreenTest().open();
        MainScreenTest.choose(main, 4);
        Intent faqIntent = shadowOf(main).getNextStartedActivity();
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, faqIntent).setup().get();
        // The list view may not exist yet when the activity is built, so the wait checks that it
        // is present before reading its adapter.
        idleUntil(() -> faq.findViewById(android.R.id.list) != null
                && ((ListView) faq.findViewById(android.R.id.list)).getAdapter().getCount() > 1);
        ListView questions = faq.findViewById(android.R.id.list);
        assertEquals(21, questions.getAdapter().getCount());
        questions.setSelection(20);
        idleUntil(() -> questions.getAdapter().getCount() == 23);
        questions.performItemClick(questions.getChildAt(0), 0, 0);
        // Builds the detail from the intent the click recorded, so it receives the same question
        // as the clicked row.
        FaqDetailActivity detail = Robolectric.buildActivity(FaqDetailActivity.class, shadowOf(faq).getNextStartedActivity()).setup().get();
        assertEquals("Orders", detail.getTitle().toString());
        TextView answer = detail.findViewById(R.id.answer);
        idleUntil(() -> answer.length() > 0);
        assertEquals("Answer 1: open the order and follow step 1.", answer.getText().toString().trim());
    }
}
