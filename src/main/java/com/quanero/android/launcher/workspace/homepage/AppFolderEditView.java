/*
 * A popup for creating or editing a home-screen app folder lets the user rename it, pick a colour
 * from swatches, then confirm, cancel or remove. onCreate binds the views and handlers, so it must
 * run before setAppFolderInfo, which fills those views from an AppFolderInfo. The pending icon
 * bitmap and colour are kept in fields. Swatch clicks redraw the icon into those fields, and
 * confirm copies title, bitmap and colour back into the same AppFolderInfo before handing it to
 * the listener.
 */
package com.quanero.android.launcher.workspace.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.util.UiUtils;
import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.graphics.FolderIconGenerator;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;

public class AppFolderEditView extends BasePopupView implements View.OnClickListener {

    public TextView mViewTitle;
    public EditText mFolderTitleEdit;
    public Button mCancelButton;
    public Button mConfirmButton;
    public Button mRemoveButton;
    public ImageView mFolderIcon;
    /**
     * Pending icon and colour reach mFolderInfo only on confirm, so cancel leaves the folder
     * unchanged.
     */
    public Bitmap mFolderIconBm;
    public int mFolderColor;
    public boolean mIsNewFolder = false;
    public AppFolderInfo mFolderInfo;
    public HomeAppFolderEditListener mListener;

    public AppFolderEditView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        mViewTitle = findViewById(R.id.tv_title);
        mFolderTitleEdit = findViewById(R.id.edit_text);
        mCancelButton = findViewById(R.id.btn_cancel);
        mConfirmButton = findViewById(R.id.btn_confirm);
        mRemoveButton = findViewById(R.id.btn_remove);
        mFolderIcon = findViewById(R.id.iv_folder_icon);
        // Each colour swatch carries its colour in its tag; onClick applies it.
        ViewGroup colors = findViewById(R.id.ll_folder_colors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setOnClickListener(this);
        }

        // Tapping the root layout dismisses without saving, like cancel.
        final View layout = findViewById(R.id.layout);
        layout.setOnClickListener(view -> dismiss());

        mCancelButton.setOnClickListener(view -> dismiss());

        // The popup closes first, and with no listener set nothing is written into mFolderInfo.
        mConfirmButton.setOnClickListener(view -> {
            dismiss();
            if (mListener != null) {
                mFolderInfo.title = mFolderTitleEdit.getText();
                mFolderInfo.iconBitmap = mFolderIconBm;
                mFolderInfo.color = mFolderColor;
                mListener.doConfirm(mFolderInfo);
            }
        });

        mRemoveButton.setOnClickListener(view -> {
            dismiss();
            if (mListener != null) {
                mListener.doRemove();
            }
        });
    }

    public void setAppFolderInfo(AppFolderInfo folderInfo) {
        if (folderInfo == null) throw new IllegalArgumentException("AppFolderInfo can not be null");
        mFolderInfo = folderInfo;
        // a folder without an id has not been saved yet
        mIsNewFolder = UiUtils.isNullOrEmpty(mFolderInfo.id);
        CharSequence textContent = getContext().getResources().getText(R.string.title_edit_app_folder);
        if (mIsNewFolder) {
            textContent = getContext().getResources().getText(R.string.title_create_app_folder);
        }
        mViewTitle.setText(textContent);
        // A new folder starts with an empty title field rather than any preset title.
        mFolderTitleEdit.setText(mIsNewFolder? null : mFolderInfo.title);
        mRemoveButton.setVisibility(mIsNewFolder ? View.GONE : View.VISIBLE);
        // A new folder gets an icon freshly drawn from its apps, while an existing folder keeps
        // its stored bitmap until a colour is picked. Confirm saves whichever one is shown.
        mFolderIconBm = mIsNewFolder ?
                FolderIconGenerator.getInstance(getContext()).createAppFolderIcon(0, mFolderInfo.apps) :
                mFolderInfo.iconBitmap;
        mFolderIcon.setImageBitmap(mFolderIconBm);
        // The colour comes from the stored info even for a new folder whose icon was drawn with
        // colour 0, so until a swatch is picked confirm saves that stored colour.
        mFolderColor = mFolderInfo.color;
    }

    public void setEditListener(HomeAppFolderEditListener listener) {
        mListener = listener;
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.app_folder_edit_view;
    }

    @Override
    public void onClick(View view) {
        // A swatch: the icon is drawn again in its colour, which confirm saves with the folder.
        mFolderColor = Color.parseColor((String) view.getTag());
        mFolderIconBm = FolderIconGenerator.getInstance(getContext()).createAppFolderIcon(mFolderColor, mFolderInfo.apps);
        mFolderIcon.setImageBitmap(mFolderIconBm);
    }

    /**
     * doRemove receives no folder, so the implementer must track which folder the popup was
     * showing.
     */
    public interface HomeAppFolderEditListener {
        void doConfirm(AppFolderInfo folderInfo);
        void doRemove();
    }
}
