/*
 * Checks the screen that lists news and videos and shows their detail. The tab extra chooses what
 * it lists. The name extra gives a title, or for the supermarket ticker the JSON of the items
 * themselves. Each test taps an item, reads the intent it started and builds the next screen from
 * that intent. The public open, find and shown helpers are also used by SelectCityTest.
 */
package com.dy.hsd.credit.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** News and video, from the tickers that open NewsVideoActivity. */
public class NewsVideoTest extends AppTestBase {

    /**
     * Sets the explicit class on the intent passed in, which may be one that another screen
     * started, then creates and resumes the activity.
     */
    public static <T extends Activity> T open(Class<T> cls, Intent in) {
        return Robolectric.buildActivity(cls, in.setClassName("com.dy.hsd.credit", cls.getName())).setup().get();
    }

    /**
     * Depth-first search for a shown TextView whose text equals text exactly. Returns null if
     * there is none.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Waits for the text, then searches again to return the view.
     */
    public static View shown(Activity a, String text) {
        waitFor(text, () -> find(a.getWindow().getDecorView(), text) != null);
        return find(a.getWindow().getDecorView(), text);
    }

    @Test
    public void homeTickerVideoListAndDetail() {
        JsonObject video = server().list("mall_news").get(0).getAsJsonObject();
        String title = video.get("article_title").getAsString();
        // A clicknum of 4 must show as 4次播放. Opening the detail then raises it by one, to 5.
        video.addProperty("clicknum", "4");
        NewsVideoActivity list = open(NewsVideoActivity.class, new Intent().putExtra("tab", "main快讯").putExtra("name", title));
        shown(list, "4次播放");
        ((View) shown(list, title).getParent()).performClick();

        // Clicking the title's parent, the list item, starts the detail with tab detailVideo.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("detailVideo", next.getStringExtra("tab"));
        NewsVideoActivity detail = open(NewsVideoActivity.class, next);
        waitFor("video title", () -> title.equals(((TextView) detail.findViewById(R.id.text_title)).getText().toString()));
        assertEquals("5", video.get("clicknum").getAsString());
    }

    @Test
    public void decorateTickerNewsArticle() {
        // The first article of kind kuaixun supplies the title to find in the mall list.
        JsonObject news = server().where("articles", "kind", "kuaixun").get(0);
        String title = news.get("article_title").getAsString();
        NewsVideoActivity list = open(NewsVideoActivity.class, new Intent().putExtra("tab", "mall").putExtra("name", title));
        ((View) shown(list, title).getParent()).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("picture", next.getStringExtra("articleType"));
        NewsVideoActivity detail = open(NewsVideoActivity.class, next);
        waitFor("article title", () -> title.equals(((TextView) detail.findViewById(R.id.text_title)).getText().toString()));
        assertEquals("视频详情", ((TextView) detail.findViewById(R.id.title_bar_name)).getText().toString());
    }

    @Test
    public void supermarketNewsPlaysVideo() {
        // The list data itself arrives in the name extra as a JSON array of one item with its
        // video URL.
        String news = "[{\"article_title\":\"周末特卖\",\"movie\":\"http://127.0.0.1/v1.mp4\"}]";
        NewsVideoActivity list = open(NewsVideoActivity.class, new Intent().putExtra("tab", "快讯SuperCate")
                .putExtra("type", "超市快讯").putExtra("name", news));
        ((View) shown(list, "详情 >").getParent().getParent()).performClick();

        // Tapping the item that holds the 详情 > label starts the player, passing the item's movie
        // URL as videoUrl.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("http://127.0.0.1/v1.mp4", next.getStringExtra("videoUrl"));
        PlayerActivity player = open(PlayerActivity.class, next);
        shown(player, "周末特卖");
    }
}
