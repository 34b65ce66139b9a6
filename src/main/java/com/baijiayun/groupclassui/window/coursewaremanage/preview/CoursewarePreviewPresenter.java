/*
 * Keeps a per-document grouping of the live room's flat document page list and forwards document
 * events to the preview view. subscribe reads the current list once, then re-runs convert on every
 * list change before telling the view, so the view always reads rebuilt data. Delete and
 * page-change events pass straight through to the view on the main thread. setRouter must come
 * before subscribe, which dereferences the router. destroy disposes all subscriptions and empties
 * the shared lists and map.
 */
package com.baijiayun.groupclassui.window.coursewaremanage.preview;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoursewarePreviewPresenter implements CoursewarePreviewContract.CoursePreviewPresenter {
    public IRouter iRouter;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Rebuilt from scratch by convert; each value is the run of page entries belonging to one
     * document.
     */
    public Map<String, List<LPDocListViewModel.DocModel>> documentDetailMap = new ConcurrentHashMap<>();   // 存储文档的key，方便进入预览时获取文档信息
    /**
     * Holds only the first page entry of each document, one per docId.
     */
    public List<LPDocListViewModel.DocModel> docModelList = new ArrayList<>(); // 文档列表信息
    public List<LPDocumentModel> h5DocumentModels = new ArrayList<>();     // h5 文档列表
    public CoursewarePreviewContract.CoursePreviewView coursePreviewView;

    public CoursewarePreviewPresenter(CoursewarePreviewContract.CoursePreviewView coursePreviewView) {
        this.coursePreviewView = coursePreviewView;
    }

    /**
     * 把router设置进来以后，就可以获取到当前的房间信息和一些相互通信的通道对象
     */
    @Override
    public void setRouter(IRouter iRouter) {
        this.iRouter = iRouter;
    }

    /**
     * 通过订阅文档列表改变的事件，可以获取到documentlist ，从而更新文档列表
     */
    @Override
    public void subscribe() {
        //文档列表初始获取
        List<LPDocListViewModel.DocModel> docModelList = iRouter.getLiveRoom().getDocListVM().getDocList();
        // The initial load fills the data without notifying the view.
        convert(docModelList);
        // 文档改变时
        compositeDisposable.add(iRouter.getLiveRoom()
                .getDocListVM()
                .getObservableOfDocListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(docModels -> {
                    // Converting before notifying means the view's callback already sees the new
                    // grouping.
                    convert(docModels);
                    coursePreviewView.notifyDocListChange();
                }));

        // 文档删除时
        compositeDisposable.add(iRouter.getLiveRoom().getDocListVM()
                .getObservableOfDocDelete().observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> coursePreviewView.notifyDocDelete(s)));
        // 文档翻页时
        compositeDisposable.add(iRouter.getLiveRoom().getDocListVM()
                .getObservableOfPCDocPageChange().observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpResRoomPageChangeModel -> coursePreviewView.notifyPageChange(lpResRoomPageChangeModel.docId, lpResRoomPageChangeModel.page)));
    }


    /**
     * 销毁时取消订阅的事件并清空数据
     */
    @Override
    public void destroy() {
        // A disposed CompositeDisposable disposes anything added later, so subscribe after destroy
        // does not receive events.
        compositeDisposable.dispose();
        iRouter = null;
        docModelList.clear();
        h5DocumentModels.clear();
        documentDetailMap.clear();
    }

    @Override
    public List<LPDocListViewModel.DocModel> getDocModelList() {
        return docModelList;
    }

    @Override
    public List<LPDocumentModel> getH5DocumentModelList() { return h5DocumentModels; }

    @Override
    public List<LPDocListViewModel.DocModel> getDocModelListByDocId(String docId) {
        List<LPDocListViewModel.DocModel> temp = documentDetailMap.get(docId);
        // Returns a copy, or an empty list for an unknown docId, so callers can change it without
        // touching the map.
        return temp == null ? new ArrayList<LPDocListViewModel.DocModel>() : new ArrayList<>(temp);
    }

    @Override
    public void openCoursewareManagerWindow() {
        iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(true);
    }

    /**
     * 把docmodel中文档数据有用的转换出来
     */
    private void convert(List<LPDocListViewModel.DocModel> docModels) {
        // Assumes the flat list holds one entry per page, with a document's pages contiguous and
        // starting at its first entry. Example: [A1, A2, A3, B1] with A.totalPage 3 maps A to
        // indices 0..2, jumps i to 2, then the loop's increment lands on B1 at 3. Entries with
        // docId "0" are skipped one at a time. subList throws if i + totalPage runs past the list
        // end.
        documentDetailMap.clear();
        docModelList.clear();
        for (int i = 0; i < docModels.size(); i++) {
            if (!"0".equals(docModels.get(i).docId)) {
                LPDocListViewModel.DocModel docModel = docModels.get(i);
                //以docId为key存储该文档的各页
                documentDetailMap.put(docModel.docId, new ArrayList<>(docModels.subList(i, i + docModel.totalPage)));
                docModelList.add(docModel);
                i += (docModel.totalPage - 1);
            }
        }
    }
}
