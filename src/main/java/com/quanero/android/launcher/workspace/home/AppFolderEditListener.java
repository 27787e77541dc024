/*
 * Handles the edit and remove events for one home-page app folder. An edit is passed on to the
 * page's view model. Removal drops the stored folder from the view model's items and from its
 * folder-to-apps map, republishes that map, and then deletes the folder's rows by app_folder_id
 * inside a transaction.
 */
package com.quanero.android.launcher.workspace.home;

import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.persistence.HomeAppFolderRepositoryImpl;

/**
 * Special class used to handle edit/remove event.
 * */
public class AppFolderEditListener implements HomeAppFolderEditView.HomeAppFolderEditListener{

    private final HomePage page;
    private final AppFolderInfo folderInfo;

    public AppFolderEditListener(HomePage page, AppFolderInfo appFolderInfo) {
        this.page = page;
        this.folderInfo = appFolderInfo;
    }

    @Override
    public void onFolderEdited(AppFolderInfo folderInfo) {
        page.mViewModel.updateAppFolder(folderInfo);
    }

    @Override
    public void onFolderRemoved() {
        HomeViewModel vm = page.mViewModel;

        vm.removeItems(folderInfo);

        vm.mFolderAppMap.remove(folderInfo.id);
        vm.mFolderAppMapLiveData.setValue(vm.mFolderAppMap);

        HomeAppFolderRepositoryImpl repositoryImpl = new HomeAppFolderRepositoryImpl(vm.getApplication());
        try {
            repositoryImpl.beginTrans();
            final String whereClause = "app_folder_id=?";
            final String[] whereArgs = {folderInfo.id};
            repositoryImpl.delete(whereClause, whereArgs);
            repositoryImpl.commitTrans();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These calls sit in finally, so the transaction is ended and the database closed even
            // when delete or commit throws; such a failure is only printed, and the in-memory
            // removal above stays done.
            repositoryImpl.endTrans();
            repositoryImpl.closeDatabase();
        }
    }
}
