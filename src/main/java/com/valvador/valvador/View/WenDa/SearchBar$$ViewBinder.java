/*
 * Wires the SearchBar's four view fields to views found by id in the given source, and clears them
 * again on unbind. Each lookup is required and then cast to the field's declared type. If a view
 * is absent or of the wrong type, the quoted field description is the label ButterKnife puts in
 * its error.
 */
package com.valvador.valvador.View.WenDa;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class SearchBar$$ViewBinder<T extends SearchBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.front_wenda_searchinfo, "field 'searchInfo'");
    target.searchInfo = finder.castView(view, R.id.front_wenda_searchinfo, "field 'searchInfo'");    
    view = finder.findRequiredView(source, R.id.front_search_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.front_search_bar, "field 'bar'");    
    view = finder.findRequiredView(source, R.id.front_wenda_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.front_wenda_btn, "field 'searchBtn'");    
    view = finder.findRequiredView(source, R.id.front_search_clear, "field 'searchClear'");
    target.searchClear = finder.castView(view, R.id.front_search_clear, "field 'searchClear'");
  }

  /**
   * Nulling each field lets the SearchBar stop holding the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.searchInfo = null;
    target.bar = null;
    target.searchBtn = null;
    target.searchClear = null;
  }
}
