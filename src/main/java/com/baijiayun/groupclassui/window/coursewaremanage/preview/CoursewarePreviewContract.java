package com.baijiayun.groupclassui.window.coursewaremanage.preview;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.BaseView;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.List;

/**
 * The courseware preview: the presenter keeps the room's documents (one DocModel per page), the view shows them.
 */
public class CoursewarePreviewContract {
    public interface CoursePreviewPresenter extends BasePresenter {
        /** The first page of each document. */
        List<LPDocListViewModel.DocModel> getDocModelList();
        List<LPDocumentModel> getH5DocumentModelList();
        /** The pages of one document. */
        List<LPDocListViewModel.DocModel> getDocModelListByDocId(String docId);
        void openCoursewareManagerWindow();
    }

    public interface CoursePreviewView extends BaseView<BasePresenter> {
        void notifyDocListChange();
        void notifyDocDelete(String docId);
        /** page: the page within the document. */
        void notifyPageChange(String docId, int page);
    }
}
