/*
 * A search bar that swaps between a tappable mask (an icon and a hint text) and a SearchView in
 * the same spot. Tapping the mask calls expand, which slides the mask right by its measured width
 * and fades it out while the SearchView fades in. collapse iconifies the SearchView, and close
 * then plays the reverse. Each transition sets SearchView visibility and mIsExpand from its end or
 * cancel callback, so they reflect the last animation to settle. Colors, the close button and the
 * background come from ThemeManager at inflation.
 */
package com.quanero.android.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.blankj.utilcode.util.SizeUtils;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;

public class BlurSearchView extends RelativeLayout
    implements View.OnClickListener, SearchView.OnCloseListener {

  public LinearLayout mSearchMaskView;
  public SearchView mSearchView;

  /**
   * Only the animation listeners change this flag; it keeps its old value while an animation runs.
   */
  public boolean mIsExpand = false;
  public ThemeManager mThemeManager;

  public BlurSearchView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0, 0);
    mThemeManager = ThemeManager.getInstance(getContext());
  }

  /**
   * Requires the inflated layout to contain the mask, its icon and text, and the SearchView under
   * these ids, or the casts and calls below fail.
   */
  @Override public void onFinishInflate() {
    super.onFinishInflate();
    // search mask view
    mSearchMaskView = (LinearLayout) findViewById(R.id.ll_search_mask);
    mSearchMaskView.setOnClickListener(this);
    // search view
    mSearchView = (SearchView) findViewById(R.id.sv_search);
    mSearchView.setOnCloseListener(this);
    // init editor
    SearchView.SearchAutoComplete editor = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
    editor.setTextColor(mThemeManager.mMainTextColor);
    editor.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
    editor.setHintTextColor(mThemeManager.mMainTextColor);
    // close btn
    ImageView closeBtn = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
    // The close button is forced to a 35 dp square, e.g. 105 px on a density-3 screen; its layout
    // params must be LinearLayout params for this cast.
    int imageParamSize = SizeUtils.dp2px(35f);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeBtn.getLayoutParams();
    layoutParams.height = imageParamSize;
    layoutParams.width = imageParamSize;
    closeBtn.setLayoutParams(layoutParams);
    closeBtn.setImageResource(R.drawable.ic_clear_60px_white);
    // init mask
    ImageView searchMaskIconView = (ImageView) findViewById(R.id.iv_search_mask_icon);
    TextView searchMaskTextView = (TextView) findViewById(R.id.tv_search_mask_text);
    searchMaskTextView.setTextColor(mThemeManager.mMainTextColor);

    // adaptation theme
    if (mThemeManager.isLightTheme()) {
      setBackground(getContext().getDrawable(R.drawable.blur_search_view_dark_background));
      searchMaskIconView.setImageDrawable(getContext().getDrawable(R.drawable.ic_search_60px_black));
      closeBtn.setImageResource(R.drawable.ic_clear_60px_black);
    }
  }

  public final void close() {
    // Starts from the mask's measured width, so this needs a completed layout; the mask slides
    // back from that offset to 0 while fading in.
    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mSearchMaskView, TRANSLATION_X, mSearchMaskView.getMeasuredWidth(), 0.f);
    ObjectAnimator showSearchMaskAnim = ObjectAnimator.ofFloat(mSearchMaskView, ALPHA, 0.f, 1.0f);
    ObjectAnimator dismissSearchViewAnim = ObjectAnimator.ofFloat(mSearchView, ALPHA, 1.0f, 0.f);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new FastOutSlowInInterpolator());
    animatorSet.playTogether(translationAnim, showSearchMaskAnim, dismissSearchViewAnim);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        mSearchView.setVisibility(View.GONE);
        mIsExpand = false;
      }

      // A cancelled close leaves the search view shown and marked expanded, as if the close never
      // happened.
      @Override public void onAnimationCancel(Animator animation) {
        mSearchView.setVisibility(View.VISIBLE);
        mIsExpand = true;
      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    animatorSet.start();
  }

  public void collapse() {
    // Iconifying first collapses the SearchView's field before the mask animates back.
    mSearchView.setIconified(true);
    close();
  }

  /**
   * The SearchView is made visible and de-iconified only when this animation ends, not when it
   * starts.
   */
  public void expand() {
    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mSearchMaskView, TRANSLATION_X, 0.f,
        mSearchMaskView.getMeasuredWidth());
    ObjectAnimator showSearchViewAnim = ObjectAnimator.ofFloat(mSearchView, ALPHA, 0.f, 1.0f);
    ObjectAnimator dismissSearchMaskAnim = ObjectAnimator.ofFloat(mSearchMaskView, ALPHA, 1.0f, 0.f);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new FastOutSlowInInterpolator());
    animatorSet.playTogether(translationAnim, showSearchViewAnim, dismissSearchMaskAnim);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setIconified(false);
        mIsExpand = true;
      }

      // A cancelled expand hides and iconifies the search view and zeroes its alpha, returning to
      // the masked state.
      @Override public void onAnimationCancel(Animator animation) {
        mSearchView.setAlpha(0.f);
        mSearchView.setVisibility(View.GONE);
        mSearchView.setIconified(true);
        mIsExpand = false;
      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    animatorSet.start();
  }

  /**
   * Returns the inner SearchView, which is set only in onFinishInflate.
   */
  public SearchView getSearchView() {
    return mSearchView;
  }

  /**
   * Keeps the SearchView's own close handling; collapse() and close() swap the mask back.
   */
  @Override public boolean onClose() {
    return false;
  }

  /**
   * Called when a view has been clicked; a click on the search mask expands the search view.
   *
   * @param v The view that was clicked.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.ll_search_mask) {
      expand();
    }
  }
}
