package com.baijiayun.groupclassui.global;

/**
 * Keys of the objects and event subjects the windows share through the IRouter.
 */
public enum EventKey {
    /** Object: List of LPDocViewElementModel, the document views on the whiteboard. */
    AllDocViewList,
    /** Subject: a DocModel whose page the whiteboard should show. */
    CoursewarePreviewPageChangeReq,
    /** Subject: true opens the courseware manager. */
    CoursewareManageEnable,
    /** Subject: false closes the student's answerer window. */
    StudentAnswererWindow,
    /** Subject: false closes the teacher's answerer window. Object: the custom judgement types. */
    TeacherAnswererWindow
}
