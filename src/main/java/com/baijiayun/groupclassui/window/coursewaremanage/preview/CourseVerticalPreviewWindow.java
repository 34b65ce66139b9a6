/*
 * Side panel listing the room's courseware, with one RecyclerView that switches between two
 * adapters. The overview adapter shows one thumbnail per document; tapping a thumbnail swaps in
 * the detail adapter, which lists that document's pages. Tapping a page, or the blackboard button,
 * publishes a page-change request on the router. notifyPageChange writes currentDocId and
 * selectedPage, which both adapters read during binding to decide what to highlight. isDetailMode
 * tracks which adapter is attached, so refreshes reach the visible one.
 */
package com.baijiayun.groupclassui.window.coursewaremanage.preview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.drawable.DrawableBuilder;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.List;
import java.util.Locale;

public class CourseVerticalPreviewWindow extends BaseWindow implements CoursewarePreviewContract.CoursePreviewView {

    public Context context;
    public RecyclerView coursewareRv;   // 课件列表
    public CoursewarePreviewPresenter presenter;
    public Drawable selectedDrawable;
    /**
     * Document whose thumbnail is highlighted and whose pages the detail list shows. Empty means
     * no document is selected.
     */
    public String currentDocId = "";
    /**
     * Selected page key: docId concatenated with a page number, e.g. "5" + 3 gives "53". The
     * blackboard uses "0".
     */
    public String selectedPage = "";
    public CoursewareAdapter courseAdapter;
    public CoursewareDetailAdapter coursewareDetailAdapter;
    /**
     * True while the detail adapter is attached.
     */
    public boolean isDetailMode = false;

    public CourseVerticalPreviewWindow(Context context) {
        super(context);
        this.context = context;
        // The presenter must exist before initView, since the click handlers and adapters call
        // into it.
        presenter = new CoursewarePreviewPresenter(this);
        setBasePresenter(presenter);
        initView();
    }


    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_course_vertical_window, null);
    }

    private void initView() {
        // One rounded fill in the theme's product color, shared by the blackboard button, the
        // document thumbnails and the page highlights.
        selectedDrawable = new DrawableBuilder()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                .cornerRadius(DisplayUtils.dip2px(context, 1)).build();
        coursewareRv = $.id(R.id.course_vertical_recyclerView).view();

        $.id(R.id.add_courseware_btn).view().setOnClickListener(v -> presenter.openCoursewareManagerWindow());
        // The add button also gets a 4dp rounded product-color background.
        $.id(R.id.add_courseware_btn).clicked(v -> presenter.openCoursewareManagerWindow())
                .view().setBackground(new DrawableBuilder()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                .cornerRadius(DisplayUtils.dip2px(context, 4)).build());

        $.id(R.id.black_board_iv).view().setOnClickListener(v -> showBlackboard());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        courseAdapter = new CoursewareAdapter();
        coursewareDetailAdapter = new CoursewareDetailAdapter();
        coursewareRv.setAdapter(courseAdapter);
        coursewareRv.setLayoutManager(layoutManager);
    }

    /**
     * 显示黑板
     */
    private void showBlackboard() {
        // Marks the blackboard, clears the document highlight and returns to the overview. It then
        // requests docId "0", page 0.
        $.id(R.id.black_board_iv).view().setBackground(selectedDrawable);
        selectedPage = "0";
        currentDocId = "";
        LPDocListViewModel.DocModel blackboard = new LPDocListViewModel.DocModel();
        blackboard.docId = "0";
        blackboard.page = 0;
        showCoursewarePreview();
        iRouter.getSubjectByKey(EventKey.CoursewarePreviewPageChangeReq).onNext(blackboard);
    }


    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void notifyDocListChange() {
        // Only the attached adapter is refreshed; the other rebinds when it is next attached.
        if (isDetailMode) {
            coursewareDetailAdapter.notifyDataSetChanged();
        } else {
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDocDelete(String docId) {
        // Any deletion returns to the overview, whichever document was removed.
        showCoursewarePreview();
    }

    @Override
    public void notifyPageChange(String docId, int page) {
        currentDocId = docId;
        // The key is built from the page number, while the detail list compares it against docId
        // plus the row position.
        selectedPage = docId + page;
        // Selecting the blackboard ends detail mode and returns the list to the overview adapter.
        if ("0".equals(docId)) { // 当选中为黑板的时候
            // Selecting the blackboard ("0") also leaves detail mode before the refresh below.
            showCoursewarePreview();
        }
        notifyDocListChange();
    }

    private void showCoursewarePreview() {
        // Re-attaching the adapter rebinds every row, so highlights reflect the current selection.
        isDetailMode = false;
        $.id(R.id.course_name_tv).gone();
        $.id(R.id.course_detail_close_iv).gone();
        coursewareRv.setAdapter(courseAdapter);
    }

    private void showCoursewareDetailPreview(String docId) {
        currentDocId = docId;
        // The title comes from the first page entry, so this needs at least one entry for docId.
        $.id(R.id.course_name_tv).visible().text(presenter.getDocModelListByDocId(docId).get(0).name);
        $.id(R.id.course_detail_close_iv).visible().clicked(v -> showCoursewarePreview());
        coursewareRv.setAdapter(coursewareDetailAdapter);
        isDetailMode = true;
    }

    public class CoursewareAdapter extends RecyclerView.Adapter<CouresewareViewHolder> {

        @NonNull
        @Override
        public CouresewareViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.bjy_group_item_courseware_preview, viewGroup, false);
            return new CouresewareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CouresewareViewHolder couresewareViewHolder, int i) {
            // Binding is guarded by the current list size in case the list shrank before this row
            // was bound.
            int docSize = presenter.getDocModelList().size();
            if (i < docSize) {
                LPDocListViewModel.DocModel docModel = presenter.getDocModelList().get(i);
                // H5 documents show a fixed cover image instead of a URL thumbnail.
                if (docModel.isH5Doc) {
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.lp_h5_ppt_cover)).into(couresewareViewHolder.courewareIv);
                } else {
                    Glide.with(context).load(docModel.url).into(couresewareViewHolder.courewareIv);
                }
                couresewareViewHolder.titleTv.setText(docModel.name);
                couresewareViewHolder.itemView.setOnClickListener(v -> {
                    // Opening a document clears the blackboard highlight and lists its pages.
                    $.id(R.id.black_board_iv).view().setBackground(null);
                    showCoursewareDetailPreview(docModel.docId);
                });
                // Each rebind sets the highlight state explicitly, because view holders are
                // recycled.
                if (docModel.docId.equals(currentDocId)) {
                    couresewareViewHolder.selectedIv.setVisibility(View.VISIBLE);
                    couresewareViewHolder.courewareIv.setBackground(selectedDrawable);
                } else {
                    couresewareViewHolder.selectedIv.setVisibility(View.GONE);
                    couresewareViewHolder.courewareIv.setBackground(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return presenter.getDocModelList().size();
        }
    }

    public class CoursewareDetailAdapter extends RecyclerView.Adapter<CoursewareDetailViewHolder> {

        @NonNull
        @Override
        public CoursewareDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_courseware_detail_preview, viewGroup, false);
            return new CoursewareDetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CoursewareDetailViewHolder coursewareDetailViewHolder, int i) {
            // Both binding and getItemCount look up the page list for currentDocId on every call.
            List<LPDocListViewModel.DocModel> docModels = presenter.getDocModelListByDocId(currentDocId);
            if (docModels == null || i >= docModels.size()) {
                return;
            }
            // Pages are numbered from the document's first entry: entries with pages 4, 5, 6 show
            // as 1, 2, 3.
            int page = docModels.get(i).page - docModels.get(0).page + 1;
            coursewareDetailViewHolder.pageTv.setText(String.valueOf(page));
            coursewareDetailViewHolder.pageTitleTv.setText(String.format(Locale.getDefault(),"课件第%1$d页", page));
            if(docModels.get(i).isH5Doc){
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.lp_h5_ppt_cover)).into(coursewareDetailViewHolder.courseDetailIv);
            }else{
                // The H5 cover doubles as the placeholder while a page image loads.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.lp_h5_ppt_cover);
                Glide.with(context).asDrawable().apply(options)
                        .load(docModels.get(i).url).into(coursewareDetailViewHolder.courseDetailIv);
            }

            LPDocListViewModel.DocModel docModel = docModels.get(i);

            // A row is selected when selectedPage equals docId plus the row position.
            updateView(selectedPage.equals(docModel.docId + i), coursewareDetailViewHolder);

            // Publishes the page request, marks this row, and refreshes the whole list to clear
            // the previous highlight. It then clears the blackboard highlight.
            coursewareDetailViewHolder.courseDetailIv.setOnClickListener(v -> {
                iRouter.getSubjectByKey(EventKey.CoursewarePreviewPageChangeReq).onNext(docModel);
                selectedPage = docModel.docId+ i;
                updateView(true, coursewareDetailViewHolder);
                notifyDataSetChanged();
                $.id(R.id.black_board_iv).view().setBackground(null);
            });
        }

        @Override
        public int getItemCount() {
            List<LPDocListViewModel.DocModel> docModels = presenter.getDocModelListByDocId(currentDocId);
            return docModels == null ? 0 : docModels.size();
        }

        /**
         * The selected state uses product-colored page text and the shared highlight fill;
         * otherwise the text is white with no background.
         */
        private void updateView(boolean isSelect, RecyclerView.ViewHolder viewHolder) {
            CoursewareDetailViewHolder viewHolderTemp = (CoursewareDetailViewHolder) viewHolder;
            if (isSelect) {
                viewHolderTemp.pageTv.setTextColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color));
                viewHolderTemp.courseDetailIv.setBackground(selectedDrawable);
            } else {
                viewHolderTemp.pageTv.setTextColor(Color.WHITE);
                viewHolderTemp.courseDetailIv.setBackground(null);
            }
        }
    }

    public class CouresewareViewHolder extends RecyclerView.ViewHolder {
        public ImageView courewareIv;
        public ImageView selectedIv;
        public TextView titleTv;

        public CouresewareViewHolder(@NonNull View itemView) {
            super(itemView);
            courewareIv = itemView.findViewById(R.id.item_courseware_preview_iv);
            selectedIv = itemView.findViewById(R.id.item_courseware_preview_checked_iv);
            titleTv = itemView.findViewById(R.id.item_courseware_preview_tv);
            // Starts highlighted; binding overwrites this for every row within the list size.
            courewareIv.setBackground(selectedDrawable);
        }
    }

    public class CoursewareDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView pageTv;
        public ImageView courseDetailIv;
        public TextView pageTitleTv;

        public CoursewareDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            pageTv = itemView.findViewById(R.id.courseware_detail_page_tv);
            courseDetailIv = itemView.findViewById(R.id.courseware_detail_iv);
            pageTitleTv = itemView.findViewById(R.id.item_courseware_detail_tv);
        }
    }
}
