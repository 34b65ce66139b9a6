/*
 * Windows never refer to one another, only to this screen. objects keeps the last value set for
 * each EventKey, and subjects keeps one serialized PublishSubject per key, created on first
 * request. onCreate installs the skin factory and starts entering the room through the loading
 * window; completion calls showRoom, which sets up the header controls and the room-event
 * subscriptions that add or remove windows. Every window goes through addWindow and removeWindow,
 * so the windows list always matches the container. onDestroy removes the windows, disposes the
 * subscriptions and quits the room.
 */
package com.baijiayun.groupclassui.global;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.skin.SkinInflaterFactory;
import com.baijiayun.groupclassui.user.OnlineUserWindow;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.coursewaremanage.CourseManageWindow;
import com.baijiayun.groupclassui.window.coursewaremanage.preview.CourseVerticalPreviewWindow;
import com.baijiayun.groupclassui.window.loading.LoadingWindow;
import com.baijiayun.groupclassui.window.loading.OnLoadingCompleteListener;
import com.baijiayun.groupclassui.window.toolbox.answerer.StudentAnswererWindow;
import com.baijiayun.groupclassui.window.toolbox.answerer.TeacherAnswererWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The class screen. It shows the loading window while the room is entered (extras "code" and "name", or "user",
 * "roomId" and "sign"), then the room: a header and the container the class windows are added to. It is the
 * windows' IRouter.
 */
public class GroupClassActivity extends AppCompatActivity implements IRouter {

    /**
     * Returned by enterRoom in onCreate; onDestroy checks it for null before quitting.
     */
    public LiveRoom liveRoom;
    public LoadingWindow loadingWindow;
    public FrameLayout loadingContainer;
    public View roomView;
    public FrameLayout windowContainer;
    /**
     * The windows now shown; removeWindow uses it to skip a window that is not shown, and
     * onDestroy to destroy those still open.
     */
    public List<BaseWindow> windows = new ArrayList<>();
    /**
     * Holds the last value set per key; getObjectByKey returns null for a key never set.
     */
    public Map<EventKey, Object> objects = new HashMap<>();
    public Map<EventKey, Subject<Object>> subjects = new HashMap<>();
    /**
     * Disposed once, in onDestroy; RxJava disposes at once anything added to a disposed
     * CompositeDisposable, so an onEvent call after that never runs.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public SkinInflaterFactory skinFactory;
    /**
     * Each of these window fields is null while its window is closed, and the toggles below depend
     * on that.
     */
    public OnlineUserWindow onlineUserWindow;
    public CourseVerticalPreviewWindow coursewarePreview;
    public CourseManageWindow courseManageWindow;
    public TeacherAnswererWindow teacherAnswerer;
    public StudentAnswererWindow studentAnswerer;
    /**
     * The latest started or updated answer, set back to null when the answer ends.
     */
    public LPAnswerModel runningAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate and setContentView, so every layout inflated afterwards
        // goes through the factory.
        skinFactory = SkinInflaterFactory.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_group_activity_class);
        loadingContainer = findViewById(R.id.activity_class_loading_container);
        roomView = findViewById(R.id.activity_class_room);
        windowContainer = findViewById(R.id.activity_class_window_container);

        loadingWindow = new LoadingWindow(this, false);
        loadingContainer.addView(loadingWindow.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The extras are passed whole: "code" and "name" come from InteractiveClassUI.enterRoom.
        liveRoom = loadingWindow.enterRoom(getIntent().getExtras(), new OnLoadingCompleteListener() {
            @Override
            public void onLoadingSteps(int step, int total) {
                // the loading window shows the steps itself
            }

            @Override
            public void onLoadingError(LPError error) {
                // The listener is static. It is cleared after use so that a later entry never
                // reports to a caller from an earlier one.
                if (InteractiveClassUI.enterRoomListener != null) {
                    InteractiveClassUI.enterRoomListener.onError(error.getMessage());
                }
                InteractiveClassUI.enterRoomListener = null;
                // Closing here still runs onDestroy, which quits the room if enterRoom returned
                // one.
                finish();
            }

            @Override
            public void onLoadingComplete() {
                if (!isDestroyed()) showRoom(); // the launch is not called off when the screen closes meanwhile
            }
        });
    }

    /**
     * The room is entered: the loading window gives way to the room screen. Windows that open with the room,
     * and the subscriptions that open windows on room events, go here.
     */
    public void showRoom() {
        // Entry has succeeded. The listener only hears about refused entries, so it is dropped
        // now.
        InteractiveClassUI.enterRoomListener = null;
        loadingContainer.removeAllViews();
        loadingContainer.setVisibility(View.GONE);
        loadingWindow.onDestroy();
        // Set to null so that onDestroy does not destroy the loading window a second time.
        loadingWindow = null;
        roomView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.activity_class_title)).setText(liveRoom.getRoomTitle());
        ((TextView) findViewById(R.id.activity_class_user)).setText(getString(R.string.bjysc_room_user,
                liveRoom.getCurrentUser().getName(), liveRoom.getCurrentUser().getType().name()));
        // the member control opens and closes the user list; a user kicked out leaves the class
        findViewById(R.id.activity_class_user_list).setOnClickListener(v -> {
            // The first tap opens the list and the second removes and destroys it, so every open
            // starts a new window.
            if (onlineUserWindow == null) {
                addWindow(onlineUserWindow = new OnlineUserWindow(this));
            } else {
                removeWindow(onlineUserWindow);
                onlineUserWindow = null;
            }
        });
        // Results are observed on the main thread because Toast and finish need it. The
        // subscription is kept in disposables so it ends with the screen.
        disposables.add(liveRoom.getOnlineUserVM().getObservableOfKickOut().observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    Toast.makeText(this, R.string.bjysc_user_kicked_out, Toast.LENGTH_SHORT).show();
                    finish();
                }));
        // courseware: the teacher opens the preview; it asks for the manager and for page changes
        View courseware = findViewById(R.id.activity_class_courseware);
        // Only a teacher sees the courseware control; for everyone else it is gone.
        courseware.setVisibility(liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Teacher ? View.VISIBLE : View.GONE);
        courseware.setOnClickListener(v -> {
            if (coursewarePreview == null) {
                // Opens as a fixed-width panel against the end edge, at full height, not in the
                // centre.
                addWindow(coursewarePreview = new CourseVerticalPreviewWindow(this), new FrameLayout.LayoutParams(
                        DisplayUtils.dip2px(this, 180), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            } else {
                removeWindow(coursewarePreview);
                coursewarePreview = null;
            }
        });
        // true opens the manager only when it is closed, so a repeated true does nothing. Any
        // other value closes it, and removeWindow ignores null when it is already closed.
        onEvent(EventKey.CoursewareManageEnable, open -> {
            if (Boolean.TRUE.equals(open) && courseManageWindow == null) {
                addWindow(courseManageWindow = new CourseManageWindow(this));
            } else if (!Boolean.TRUE.equals(open)) {
                removeWindow(courseManageWindow);
                courseManageWindow = null;
            }
        });
        // Senders must post a DocModel, because the value is cast to one.
        onEvent(EventKey.CoursewarePreviewPageChangeReq, doc -> liveRoom.getDocListVM()
                .requestPageChange(((LPDocListViewModel.DocModel) doc).docId, ((LPDocListViewModel.DocModel) doc).page));
        // Keeps AllDocViewList up to date for windows that read it through getObjectByKey.
        disposables.add(liveRoom.getDocListVM().getObservableOfDocViewUpdate().observeOn(AndroidSchedulers.mainThread())
                .subscribe(update -> setObjectByKey(EventKey.AllDocViewList, update.all)));
        // answerer: a teacher or assistant opens it from the room's control (on the running question, when there is
        // one), a student's opens when an answer starts
        LPConstants.LPUserType type = liveRoom.getCurrentUser().getType();
        // Start and update events are merged, so runningAnswer always holds the latest version of
        // the question.
        disposables.add(Observable.merge(liveRoom.getToolBoxVM().getObservableOfAnswerStart(), liveRoom.getToolBoxVM()
                .getObservableOfAnswerUpdate()).observeOn(AndroidSchedulers.mainThread()).subscribe(answer -> runningAnswer = answer));
        // Cleared on end, so the next tap opens an empty answerer instead of the finished
        // question.
        disposables.add(liveRoom.getToolBoxVM().getObservableOfAnswerEnd().observeOn(AndroidSchedulers.mainThread())
                .subscribe(end -> runningAnswer = null));
        View answererControl = findViewById(R.id.activity_class_answerer);
        // Hidden for students; teachers and every other user type see it.
        answererControl.setVisibility(type == LPConstants.LPUserType.Student ? View.GONE : View.VISIBLE);
        answererControl.setOnClickListener(v -> {
            // Opens only when no answerer is shown; the window takes runningAnswer as it stands at
            // the moment of the tap.
            if (teacherAnswerer == null) addWindow(teacherAnswerer = runningAnswer == null ? new TeacherAnswererWindow(this)
                    : new TeacherAnswererWindow(this, runningAnswer));
        });
        // Every event on this key closes the window, whatever its value.
        onEvent(EventKey.TeacherAnswererWindow, open -> { removeWindow(teacherAnswerer); teacherAnswerer = null; });
        if (type == LPConstants.LPUserType.Student) {
            // A new answer that starts while a student's answerer is open is ignored; that window
            // keeps its first question.
            disposables.add(liveRoom.getToolBoxVM().getObservableOfAnswerStart().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(answer -> { if (studentAnswerer == null) addWindow(studentAnswerer = new StudentAnswererWindow(this, answer)); }));
            onEvent(EventKey.StudentAnswererWindow, open -> { removeWindow(studentAnswerer); studentAnswerer = null; });
        }
    }

    /** A file chosen for the courseware manager. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a URI is forwarded; requestCode passes through so
        // the manager can tell its own requests apart.
        if (courseManageWindow != null && resultCode == RESULT_OK && data != null && data.getData() != null) {
            courseManageWindow.onFileChosen(requestCode, data.getData());
        }
    }

    /** Shows the window in the middle of the room. */
    public void addWindow(BaseWindow window) {
        // By default the window wraps its content and is centred in the container.
        addWindow(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void addWindow(BaseWindow window, FrameLayout.LayoutParams params) {
        windows.add(window);
        windowContainer.addView(window.getView(), params);
    }

    /** Takes the window off the room and destroys it (its presenter too). */
    public void removeWindow(BaseWindow window) {
        // remove returns false for null or for a window already removed, so a window is never
        // destroyed twice.
        if (window != null && windows.remove(window)) {
            windowContainer.removeView(window.getView());
            window.onDestroy();
        }
    }

    /** Runs the action on the main thread for every event of the key's subject, until the screen closes. */
    public void onEvent(EventKey key, Consumer<Object> action) {
        // The subscription is held in disposables, so it ends in onDestroy.
        disposables.add(getSubjectByKey(key).observeOn(AndroidSchedulers.mainThread()).subscribe(action));
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public Object getObjectByKey(EventKey key) {
        return objects.get(key);
    }

    @Override
    public void setObjectByKey(EventKey key, Object value) {
        objects.put(key, value);
    }

    @Override
    public Subject<Object> getSubjectByKey(EventKey key) {
        // Created on first request, so a sender and a listener share one subject whichever asks
        // first. A PublishSubject does not replay, so events posted before anyone subscribes are
        // lost, and toSerialized lets any thread post.
        Subject<Object> subject = subjects.get(key);
        if (subject == null) {
            subject = PublishSubject.create().toSerialized();
            subjects.put(key, subject);
        }
        return subject;
    }

    @Override
    protected void onDestroy() {
        // Iterates over a copy, since removeWindow changes windows while the loop runs.
        for (BaseWindow window : new ArrayList<>(windows)) {
            removeWindow(window);
        }
        // Still set only when showRoom never ran, because showRoom sets it to null.
        if (loadingWindow != null) {
            loadingWindow.onDestroy();
        }
        // Disposed before quitRoom, so room events that arrive during the quit no longer reach the
        // handlers.
        disposables.dispose();
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        // Cleared so the static field does not hold the caller's listener after this screen
        // closes.
        InteractiveClassUI.enterRoomListener = null;
        super.onDestroy();
    }
}
