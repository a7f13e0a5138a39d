/*
 * Covers the screen that lists decoration articles. With tab 装修攻略 it loads articles by class, one
 * tab per class, and adds the next page when scrolled to the bottom. With tab moreDecorateDesc it
 * lists the section passed in as the list extra. Tapping a row starts NewsVideoActivity with the
 * article's id, and for the passed section also its type.
 */
package com.dy.hsd.credit.decorate;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.decorate.bean.IndexModel;
import com.dy.hsd.credit.decorate.bean.IndexModelItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DescDecorateActivityTest extends DecorateTestBase {

    @Test
    public void guideListShowsClassTabsAndOpensAnArticle() {
        DescDecorateActivity a = Robolectric.buildActivity(DescDecorateActivity.class,
                intent(DescDecorateActivity.class, "tab", "装修攻略", "type", "1")).setup().get();
        waitFor("the first class's articles", () -> text(a, "装修预算怎么做") != null);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        // Three classes give three tabs.
        assertEquals(3, tabs.getTabCount());

        tabs.getTabAt(1).select();
        waitFor("the second class's articles", () -> text(a, "水电改造验收要点") != null);
        // Selecting a tab replaces the list instead of adding to it.
        waitFor("the first class's articles gone", () -> text(a, "装修预算怎么做") == null);

        clickRow(text(a, "水电改造验收要点"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("articleId"));
    }

    @Test
    public void guideListLoadsItsNextPageAtTheBottom() {
        JsonObject first = server().find("guide_articles", "article_id", "101");
        // Ten copies of article 101, with ids 201 to 210 and their own titles, make the list long
        // enough to need a second page.
        for (int i = 1; i <= 10; i++) {
            JsonObject more = first.deepCopy();
            more.addProperty("article_id", String.valueOf(200 + i));
            more.addProperty("article_title", "攻略第" + i + "篇");
            server().list("guide_articles").add(more);
        }
        DescDecorateActivity a = Robolectric.buildActivity(DescDecorateActivity.class,
                intent(DescDecorateActivity.class, "tab", "装修攻略", "type", "11")).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.base_recycler);
        waitFor("the first page", () -> text(a, "装修预算怎么做") != null);
        int firstPage = list.getAdapter().getItemCount();
        list.scrollBy(0, 100000);
        // Scrolling far past the end asks for the next page. The check expects exactly two more
        // rows than the first page had.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == firstPage + 2);
    }

    @Test
    public void morePageListsTheSectionItPassed() {
        IndexModel model = new IndexModel("装修日记");
        List<IndexModelItem> items = new ArrayList<>();
        IndexModelItem item = new IndexModelItem();
        item.setArticle_id("7");
        item.setArticle_title("我家的小三居");
        items.add(item);
        model.setArticle(items);
        Intent in = intent(DescDecorateActivity.class, "tab", "moreDecorateDesc", "type", "装修日记");
        // The section object itself is passed as the list extra.
        in.putExtra("list", model);
        DescDecorateActivity a = Robolectric.buildActivity(DescDecorateActivity.class, in).setup().get();
        waitFor("the passed article", () -> text(a, "我家的小三居") != null);

        clickRow(text(a, "我家的小三居"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("7", next.getStringExtra("articleId"));
        // A row from this section opens with articleType diary.
        assertEquals("diary", next.getStringExtra("articleType"));
    }
}
