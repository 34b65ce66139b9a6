package com.baijiayun.groupclassui.window.coursewaremanage;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.BaseView;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

public class CourseManageContract {
    public interface CourseManagePresenter extends BasePresenter {
        void sendPPTDocument(String filePath, boolean isAnim);
        void requestDocViewUpdate(LPDocListViewModel.DocModel docModel);
        void sendImageShape(String imageUrl);
    }

    /**
     * Upload and translate callbacks are all keyed by the local file path (the presenter passes
     * it to the translate callbacks too), so the view finds a row by its path.
     */
    public interface CourseManageView extends BaseView<BasePresenter> {
        void addUploadDocument(String path, boolean isAnim);
        void removeUploadDocument(String path);
        void uploadProgress(String path, int progress);
        void uploadFailure(HttpException e, String path);
        void startTranslate(String path);
        void translateProgress(String path, int progress);
        void translateFailure(String path, LPDocTranslateProgressModel lpDocTranslateProgressModel);
        void showToast(String msg);
    }
}
