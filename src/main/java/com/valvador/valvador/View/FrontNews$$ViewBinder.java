/*
 * Looks up each of the six views FrontNews uses by resource id inside source, casts it to the
 * field's type and stores it on the target. unbind clears the same six fields.
 */
package com.valvador.valvador.View;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvador.valvador.R;
import com.valvador.valvador.View.WenDa.SearchBar;

public class FrontNews$$ViewBinder<T extends FrontNews> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing one of these ids fails here
   * with an error naming the field from the description string, instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_cate_holder, "field 'cateHolder'");
    target.cateHolder = finder.castView(view, R.id.news_cate_holder, "field 'cateHolder'");
    view = finder.findRequiredView(source, R.id.news_dropdown, "field 'dropDown'");
    target.dropDown = finder.castView(view, R.id.news_dropdown, "field 'dropDown'");
    view = finder.findRequiredView(source, R.id.list_holder, "field 'listHolder'");
    target.listHolder = finder.castView(view, R.id.list_holder, "field 'listHolder'");
    view = finder.findRequiredView(source, R.id.sub_holder, "field 'subHolder'");
    target.subHolder = finder.castView(view, R.id.sub_holder, "field 'subHolder'");
    view = finder.findRequiredView(source, R.id.sub_shadow, "field 'subShadow'");
    target.subShadow = finder.castView(view, R.id.sub_shadow, "field 'subShadow'");
    view = finder.findRequiredView(source, R.id.news_searchbar, "field 'searchBar'");
    target.searchBar = finder.castView(view, R.id.news_searchbar, "field 'searchBar'");
  }

  /**
   * Sets to null exactly the six fields bind filled, so after this call any use of them by the
   * target sees null.
   */
  @Override public void unbind(T target) {
    target.cateHolder = null;
    target.dropDown = null;
    target.listHolder = null;
    target.subHolder = null;
    target.subShadow = null;
    target.searchBar = null;
  }
}
