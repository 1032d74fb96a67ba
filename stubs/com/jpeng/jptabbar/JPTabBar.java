package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

/** Stand-in for the JPTabBar library: tabs from the annotated fields of its activity. */
public class JPTabBar extends LinearLayout {
    private String[] titles = {};
    private int[] normalIcons;
    private int[] selectedIcons;
    private ViewPager pager;

    /**
     * Only the annotated titles and icons are read here, and tab colours are fixed, unlike
     * JPTabBar, which reads its own tab colour and size attributes from the XML.
     */
    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            for (Field field : context.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Titles.class)) titles = (String[]) field.get(context);
                if (field.isAnnotationPresent(NorIcons.class)) normalIcons = (int[]) field.get(context);
                if (field.isAnnotationPresent(SeleIcons.class)) selectedIcons = (int[]) field.get(context);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            int index = i;
            tab.setOnClickListener(v -> select(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    public void setContainer(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, (i == index ? selectedIcons : normalIcons)[i], 0, 0);
        }
        if (pager != null && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
        }
    }
}
