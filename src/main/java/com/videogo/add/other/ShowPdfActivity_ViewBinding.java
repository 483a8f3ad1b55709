/*
 * Binds the PDF view and the title bar of the PDF page. There are no click handlers, so unbind
 * only clears the two fields and the target.
 */
package com.videogo.add.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.github.barteksc.pdfviewer.PDFView;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ShowPdfActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ShowPdfActivity_ViewBinding implements Unbinder {
  private ShowPdfActivity target;

  @UiThread
  public ShowPdfActivity_ViewBinding(ShowPdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPdfActivity_ViewBinding(ShowPdfActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPdfActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPdfView = null;
    target.mTitleBar = null;
  }
}
