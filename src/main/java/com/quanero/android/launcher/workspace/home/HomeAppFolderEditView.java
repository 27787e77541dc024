/*
 * Popup that creates a new home-screen app folder or edits an existing one, with a name field, a
 * folder icon preview and cancel, confirm and remove buttons. onCreate binds the views and wires
 * the buttons, and setAppFolderInfo then fills them, choosing create or edit mode by whether the
 * folder has an id. Confirm writes the typed name and the icon bitmap back into the same
 * AppFolderInfo and passes it to the HomeAppFolderEditListener. Remove only notifies the listener,
 * while cancel or a tap on the backdrop just dismisses.
 */
package com.quanero.android.launcher.workspace.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.util.UiUtils;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.graphics.FolderIconGenerator;
import com.quanero.android.launcher.model.object.AppFolderInfo;

public class HomeAppFolderEditView extends BasePopupView implements View.OnClickListener {
    /**
     * Set in setAppFolderInfo; true hides the remove button and makes the preview icon a generated
     * one.
     */
    public boolean mIsNewFolder = false;
    public AppFolderInfo mFolderInfo;
    public TextView mViewTitle;
    public Button mCancelButton,mConfirmButton,mRemoveButton;
    public EditText mFolderTitleEdit;
    public ImageView mFolderIcon;
    /**
     * The icon that confirm stores into the folder, either freshly generated or the folder's
     * existing bitmap.
     */
    public Bitmap mFolderIconBm;
    public HomeAppFolderEditListener mListener;
    public HomeAppFolderEditView(Context context) {
        super(context);
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.home_app_folder_edit_view;
    }

    @Override
    public void onCreate() {
        mViewTitle = findViewById(R.id.tv_title);
        mFolderTitleEdit = findViewById(R.id.edit_text);
        mCancelButton = findViewById(R.id.btn_cancel);
        mConfirmButton = findViewById(R.id.btn_confirm);
        mRemoveButton = findViewById(R.id.btn_remove);
        mFolderIcon = findViewById(R.id.iv_folder_icon);
        View layout = findViewById(R.id.layout);
        layout.setOnClickListener(v -> dismiss());
        mCancelButton.setOnClickListener((v) -> dismiss());
        // Edits are written into mFolderInfo only when a listener is set, so without one confirm
        // just closes the popup.
        mConfirmButton.setOnClickListener((v) ->{
            dismiss();
            if (mListener != null) {
                mFolderInfo.title = mFolderTitleEdit.getText();
                mFolderInfo.iconBitmap = mFolderIconBm;
                mListener.onFolderEdited(mFolderInfo);
            }
        });
        mRemoveButton.setOnClickListener((v) ->{
            dismiss();
            if (mListener != null){
                mListener.onFolderRemoved();
            }
        });

    }

    public void setEditListener (HomeAppFolderEditListener listener) {
        mListener = listener;
    }

    /**
     * Dereferences the views bound in onCreate, so call it after onCreate; a null folder is
     * rejected up front.
     */
    public void setAppFolderInfo(AppFolderInfo folderInfo) {
        if (folderInfo == null) {
            throw new IllegalArgumentException("AppFolderInfo can not be null");
        }
        mFolderInfo = folderInfo;
        // a folder without an id has not been saved yet
        mIsNewFolder = UiUtils.isNullOrEmpty(mFolderInfo.id);
        CharSequence title = getContext().getResources().getText(R.string.title_edit_app_folder);
        if (mIsNewFolder) {
            title = getContext().getResources().getText(R.string.title_create_app_folder);
        }
        mViewTitle.setText(title);
        mFolderTitleEdit.setText(mIsNewFolder ? null : mFolderInfo.title);
        mRemoveButton.setVisibility(mIsNewFolder ? GONE : VISIBLE);
        // A new folder has no stored bitmap yet, so one is built from its apps; an existing folder
        // reuses the icon it already has.
        mFolderIconBm = mIsNewFolder ? FolderIconGenerator.getInstance(getContext()).createAppFolderIcon(0,mFolderInfo.apps) : mFolderInfo.iconBitmap;
        mFolderIcon.setImageBitmap(mFolderIconBm);
    }

    @Override
    public void onClick(View v) {

    }

    public interface HomeAppFolderEditListener{
        void onFolderEdited(AppFolderInfo folderInfo);
        void onFolderRemoved();
    }
}
