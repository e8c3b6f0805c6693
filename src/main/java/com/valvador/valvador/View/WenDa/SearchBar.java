/*
 * A search box widget that inflates its own layout and binds a text field, the bar around it, a
 * search button and a clear button. It reports to one optional listener, calling its onClick with
 * this SearchBar from three places: a tap on the search button, every edit to the text, and the
 * keyboard's search action. Only two things change locally: the clear button's visibility follows
 * the text content, and the bar's background follows focus.
 */
package com.valvador.valvador.View.WenDa;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class SearchBar extends FrameLayout {
    View layout;
    Context context;

    /**
     * May stay null; each callback checks it before calling, so the bar works without a listener.
     */
    onSearchButtonClickListener listener;
    @Bind(R.id.front_wenda_searchinfo) EditText searchInfo;
    @Bind(R.id.front_search_bar) LinearLayout bar;
    @Bind(R.id.front_wenda_btn)  ImageView searchBtn;
    @Bind(R.id.front_search_clear)  ImageView searchClear;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SearchBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init(){
        layout = inflate(context, R.layout.view_front_wenda_searchbar, null);

        // The layout was inflated with no parent; clearing first means a second call to init still
        // leaves a single child layout.
        removeAllViews();
        addView(layout);
        
        // Must follow addView: binding looks the ids up among this view's children, and the
        // listeners below use the bound fields.
        ButterKnife.bind(this);

        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(SearchBar.this);
                }
            }
        });

        searchClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInfo.setText("");
            }
        });

        searchInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Shows the clear button only while there is text, so emptying the field by typing
                // or by the clear button hides it again.
                if (!searchInfo.getText().toString().equals("")) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the ones made by the clear button or
                // cleanKeyword, so the listener hears of each edit through onClick.
                if (listener != null){
                    listener.onClick(SearchBar.this);

                }
            }
        });

        searchInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the search action is consumed; any other action returns false and keeps
                    // its default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Closes the soft keyboard from this field's window before the listener
                        // runs.
                        if (imm.isActive()){
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        if (listener != null){
                            listener.onClick(SearchBar.this);

                        }
                        handled = true;
                    }

                return handled;
            }
        });


        searchInfo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus switches the bar between the searchbar and searchbar_no backgrounds.
                if (hasFocus){
                    bar.setBackgroundResource(R.drawable.searchbar);
                } else {
                    bar.setBackgroundResource(R.drawable.searchbar_no);
                }
            }
        });

    }

    /**
     * Setting empty text also fires the text watcher, so the clear button hides and the listener's
     * onClick is called.
     */
    public void cleanKeyword(){
        searchInfo.setText("");
    }


    public View getLayout() {
        return layout;
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    public EditText getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(EditText searchInfo) {
        this.searchInfo = searchInfo;
    }

    public interface onSearchButtonClickListener{
        public void onClick(SearchBar currentView);
        public void onChange(String keyword);
    }

    public ImageView getSearchBtn() {
        return searchBtn;
    }

    public void setSearchBtn(ImageView searchBtn) {
        this.searchBtn = searchBtn;
    }

    public onSearchButtonClickListener getListener() {
        return listener;
    }

    public void setListener(onSearchButtonClickListener listener) {
        this.listener = listener;
    }

}
