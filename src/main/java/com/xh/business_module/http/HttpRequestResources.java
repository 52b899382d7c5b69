/*
 * Holds the app's REST endpoint paths as String constants, many of them String.format templates
 * whose %s and %d slots are filled, in order, with ids such as teacher, classroom, desktop and
 * task. Each path joins a version prefix from VERSION_CODE_V1 to V5 to a literal suffix, and many
 * also start with the shared REQUEST_PATH base. Every field is implicitly public static final and
 * built only from literals and other constants, so each concatenation is done at compile time.
 * Several features keep parallel V1, V3 and V4 forms whose segment lists, and so argument counts,
 * differ. A few entries are absolute server addresses, and PAGE_SIZE sets the page length for
 * paged loading.
 */
package com.xh.business_module.http;

/**
 * describe 业务模块请求路径汇总
 */

public interface HttpRequestResources {

    /**
     * 快捷答题关联背景图 V4
     */
    String QUICK_ANSWER_RELATION_BACKGROUNDID_V4 = "/api/v4/quickAnswer/classrooms/%s/relationBackgroundgImg";


    /**
     * REQUEST_PATH is declared as this constant, so its value reaches every path below that starts
     * with REQUEST_PATH. Editing it re-bases all of those at once. Paths built only from
     * VERSION_CODE_* or from literal "/api/..." text do not change.
     */
    String PUBLIC_BASE_ROOT_URL_TEST = "";
    /**
     * No other constant in this interface is built from this one, so its value matters only where
     * it is read directly.
     */
    String PUBLIC_BASE_ROOT_FILE_TEST = "";
    /**
     * Absolute base address. Unlike PUBLIC_BASE_ROOT_URL_TEST, which feeds REQUEST_PATH, no path
     * template in this interface concatenates it.
     */
    String PUBLIC_BASE_ROOT_URL_PRODUCTION = "http://app-server.example";
    /**
     * Separate absolute base that no other constant here builds on, so it stays independent of
     * REQUEST_PATH and the version prefixes.
     */
    String PUBLIC_BASE_NIGHT_FORBID = "http://policy-server.example";

    /**
     * Shared base prefix for the constants that start with REQUEST_PATH. It is a constant
     * expression, so each concatenation is folded at compile time. Code compiled against this
     * interface holds the joined text and must be recompiled before a change here reaches it.
     * Constants without this prefix, such as SYNC_SCHEDULE or TEA_GET_CLASSROOM_LIST, are not
     * affected by it.
     */
    String REQUEST_PATH = PUBLIC_BASE_ROOT_URL_TEST;

    /**
     * 获取客户端配置
     */
    String SYNC_SCHEDULE = "/api/v1/sync/syncSchedule";

    /**
     * 从客户端同步班级信息、老师和课程信息到服务器
     */
    String SYNC_TEA_MANUAL_OPERATION_SYN_USER_INFO = "/api/v1/sync/teaManualOperationSyncUserInfo";

    /**
     * 智慧盒子保存同步数据
     */
    String BOX_SYNC_INSTANT = "/api/v2/box/syncInstant";

    /**
     * 各版本请求接口code
     **/
    String VERSION_CODE_V1 = "/api/v1";
    /**
     * Each VERSION_CODE_* is a bare prefix with no trailing slash, so every suffix joined to it
     * must begin with '/'. For example, VERSION_CODE_V2 + "/students/%d/classrooms/" yields
     * "/api/v2/students/%d/classrooms/".
     */
    String VERSION_CODE_V2 = "/api/v2";
    /**
     * Some paths spell the version out literally instead of using these constants, for example
     * STUDENT_APPLY_JOIN_CLASSROOM, STU_SET_ROLE and TEACHER_OBJECT_CLASS_STUDENT. Changing a
     * VERSION_CODE_* value does not move those paths.
     */
    String VERSION_CODE_V3 = "/api/v3";
    /**
     * Newer quick-write, class-record, sign-in and cloud-bean routes are built on this prefix, and
     * many of them have an older V1 or V3 sibling with a different segment list.
     */
    String VERSION_CODE_V4 = "/api/v4";
    /**
     * Only a small set of entries here use VERSION_CODE_V5, among them NEW_CLASS_RECORD_DETAIL,
     * TEACHER_PUBLIC_SINGLE_RECORD_V5 and a few cloud-bean comment and answer-card paths.
     */
    String VERSION_CODE_V5 = "/api/v5";

    /*获取展示剩余授权时间*/
    String UP_SERVICE_STU_TIME = VERSION_CODE_V1 + "/school/%s/classrooms/%s/users/%d/standing_time";

    /**
     * 查找学生信息
     */
    String SEARCHER_USER_INFO = "/api/v1/student/%s";

    /**
     * 上报反馈日志
     */
    String REPORT_LOG = REQUEST_PATH + VERSION_CODE_V1 + "/repair/users/%d/feedback/log";

    /**
     * 查看点列表 1.0
     */
    String DOT_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/cwp_mark_points";

    /**
     * 删除点 1.0
     */
    String DELETE_DOT = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/cwp_mark_points/%s";

    /**
     * 更新点 1.0
     */
    String TEACHER_UPDATE_DOT = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/cwp_mark_points/%s";

    /**
     * 创建点 1.0
     */
    String TEACHER_CREATE_DOT = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/cwp_mark_points";

    /**
     * 覆盖点接口 1.0
     */
    String TEACHER_REPLACE_DOT = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/cwp_mark_points_list";

    /**
     * 老师启动画笔查看cwp点 1.0
     */
    String TEA_START_PLAYER_AND_DOT_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/startCwpMark?mediaTime=%s";

    /**
     * 学生看点 1.0
     */
    String DOT_LIST_STU = REQUEST_PATH + VERSION_CODE_V1 + "/student/%s/classrooms/%s/desktops/%s/tasks/%s/cwp_mark_points";

    /**
     * 同步作答文件
     */
    String COMMON_GET_SIMPLE_SINGLE_STUDENT_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/desktops/%s/question/tasks/%s/answers/detail/students/%d";

    /**
     * 学生进入教室 返回简单的教室信息
     */
    String STUDENT_CLASSROOM_DETAIL_IP = VERSION_CODE_V4 + "/students/%d/classroom/%s/single/with/ip";

    /**
     * 学生选择性题目获取正确答案
     */
    String STUDENT_GET_CHOICE_CORRECT_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/selector/tasks/%s/answers/%s";

    /**
     * 学生申请加入教室
     */
    String STUDENT_APPLY_JOIN_CLASSROOM = "/api/v1/stu/apply/classroom";

    /**
     * 学生搜索教室
     */
    String STUDENT_SEARCH_CLASSROOM = "/api/v2/stu/search/classroom";

    /**
     * 学生隐藏/显示教室。
     */
    String STUDENT_HIDDEN_CLASSROOM = "/api/v1/stu/hidden/classroom";

    /**
     * 学生显示教室
     */
    String STUDENT_DISPLAY_CLASSROOM = "/api/v1/stu/display/classroom";

    /**
     * 学生获取教室列表
     */
    String STUDENT_GETCLASSROOM_LIST = VERSION_CODE_V2 + "/students/%d/classrooms/";

    /**
     * 学生获取课程包中的教室列表
     */
    String STUDENT_FOLDER_CLASS_LIST = VERSION_CODE_V2 + "/students/%d/folder/%s/classrooms/";

    /**
     * 学生获取任务列表
     */
    String STUDENT_GET_TASK_LIST = VERSION_CODE_V4 + "/students/%d/classrooms/%s/desktops/%s/tasks";

    /**
     * 学生查看任务详情
     */
    String STUDENT_GET_TASK_DETAIL = REQUEST_PATH + VERSION_CODE_V1 + "/stu/classroom/taskDetail";

    /**
     * 学生获取正在进行的课堂
     */
    String STU_GET_SYNC_CLASSROOM = VERSION_CODE_V1 + "/users/%d/processing/classrooms";

    /**
     * 查找学生课程权限，获取一个课程
     */
    String STUDENT_GET_CLASSROOM_ONE = REQUEST_PATH + "/api/v1/classroom/flush/one";

    /**
     * 是不是有出题人权限
     */
    String STUDENT_GET_PERSONAGE_PERMISSION = "/api/v1/users/%s/authority";

    /**
     * 是不是有临时老师权限
     */
    String STUDENT_GET_CLASSROOM_PERMISSION = "/api/v1/authority";

    /**
     * 老师设置代理模式权限
     */
    String TEA_SET_AGENT_MODE_PERMISSION = "/api/v1/authority?userId=%s";

    /**
     * 老师设置课堂权限
     */
    String TEA_SET_CLASS_PERMISSION = "/api/v1/authority?classroomId=%s";

    /**
     * 老师设置查看他人简答作答权限
     */
    String TEA_SET_SIMPLE_OTHER_ANSWER_PERMISSION = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/task/%s/authority";

    /**
     * 用户首页类型选择
     */
    String STUDENT_START_PAGE_METHOD = REQUEST_PATH + VERSION_CODE_V4 + "/app/stu/start";

    /**
     * 查看练习讲解的缓存的保存内容
     */
    String TEACHER_GET_NOTECACHE = REQUEST_PATH + VERSION_CODE_V1 + "/handwriting/get/diff";

    /**
     * 删除更新后没用的点数据
     */
    String TEACHER_REPORT_NOTECACHE = REQUEST_PATH + VERSION_CODE_V1 + "/handwriting/update";

    /**
     * 用户个人中心身份切换
     */
    String TEA_PERSON_CENTER_PERMISSION = "/api/v1/teachers/%s/authority";

    /**
     * 刷新服务器课堂id
     */
    String TEACHER_REPORT_SERVERID = "/api/v1/classroom/serverclassid";

    /**
     * 老师获取课程端口
     */
    String TEA_GET_CLASSROOM_LIST = VERSION_CODE_V2 + "/teachers/%d/classrooms/";

    /**
     * 老师分页获取课程列表
     */
    String TEA_GET_CLASSROOM_LIST_LYK = VERSION_CODE_V2 + "/tea/classroom/page?userId=%d&type=%d&isOlder=%d&filters=%s&page=%d&size=%d";

    /**
     * 老师创建课程
     */
    String TEACHER_CREATE_CLASSROOM = VERSION_CODE_V4 + "/teachers/%d/classrooms";

    /**
     * 老师编辑课程
     */
    String TEACHER_EDIT_CLASSROOM = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s";

    /**
     * 老师获取课程详情
     */
    String TEACHER_GET_CLASSROOM_DETAIL = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s";

    /**
     * 老师课程时间校验
     */
    String TEACHER_CLASSROOM_TIME_CHECK = VERSION_CODE_V1 + "/teachers/%d/classrooms/timeCheck";
    /**
     * Same path as TEACHER_CLASSROOM_TIME_CHECK except for the version prefix.
     * String.format(TEACHER_CLASSROOM_TIME_CHECK_LYK, 7L) gives
     * "/api/v2/teachers/7/classrooms/timeCheck". The single %d needs an integral argument; a
     * String there makes String.format throw IllegalFormatConversionException.
     */
    String TEACHER_CLASSROOM_TIME_CHECK_LYK = VERSION_CODE_V2 + "/teachers/%d/classrooms/timeCheck";

    /**
     * 老师解锁ppt
     */
    String TEACHER_CLASSROOM_UNLOCKPPT = VERSION_CODE_V1 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/ppt/unlock";

    /**
     * 老师获取任务列表
     */
    String TEACHER_GET_TASK_LIST = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/desktops/%s/tasks";

    /**
     * 老师查看已发布的任务列表（点击发送任务以后查询数据是这个）
     */
    String CURRICULUM_TASK_LIST = VERSION_CODE_V2 + "/classrooms/%s/desktops/%s/tasks";

    /**
     * 老师查看任务详情
     */
    String TEACHER_GET_TASK_DETAIL = REQUEST_PATH + VERSION_CODE_V1 + "/tea/classroom/taskDetail";

    /**
     * 老师查看任务详情 V3  课堂密码验证：0 不进行限制 1 验证密码
     */
    String TEACHER_GET_TASK_DETAIL_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0";

    /**
     * 老师发送任务
     */
    String TEACHER_SEND_TASK = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/send";

    /**
     * 老师撤回任务
     */
    String TEACHER_REVOKE_TASK = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/revocate";

    /**
     * 老师调整任务顺序
     */
    String TEACHER_SWAP_INDEX = REQUEST_PATH + VERSION_CODE_V1 + "/task/sort";

    /**
     * 老师查看课堂的但/双师状态  true是双师  false是单师
     */
    String TEACHER_TASK_STATUS = REQUEST_PATH + VERSION_CODE_V4 + "/task/status";

    /**
     * 老师修改授权时间
     */
    String TEACHER_UPDATE_TASK_STATUS = REQUEST_PATH + VERSION_CODE_V2 + "/publish/classrooms/%s/status";

    /**
     * 老师更新老的已经发送的，准备任务
     */
    String TEACHER_UPDATE_PREPARE_TASK = REQUEST_PATH + VERSION_CODE_V2 + "/publish/generated/classrooms/%s/update";

    /**
     * 老师授权历史记录（未批改的任务的授权历史记录）
     */
    String TEACHER_UNCOMPLETED_PATH = REQUEST_PATH + VERSION_CODE_V1 + "/task/uncompleted";

    /**
     * 老师授权历史的批改（未批改的任务的授权历史的批改）
     */
    String TEACHER_UNSCORE_PATH = REQUEST_PATH + VERSION_CODE_V4 + "/classrooms/%s/tasks/%s/class_record/unCorrection";

    /**
     * 老师查看已授权任务详情
     */
    String TEA_GET_TASK_ASIDE_STATUS = REQUEST_PATH + VERSION_CODE_V1 + "/aside/classroom/%s/task/%s/aside/status";

    /**
     * 测试课程发布
     */
    String CMC_TEST_COURSE = REQUEST_PATH + VERSION_CODE_V1 + "/publish/testCourse";

    /**
     * 老师创建素材任务
     */
    String TEACHER_CREATE_TASK_METERIAL = REQUEST_PATH + VERSION_CODE_V1 + "/create/material";

    /**
     * 老师创建任务
     */
    String TEACHER_CREATE_TASK = REQUEST_PATH + VERSION_CODE_V1 + "/create/task";

    /**
     * 老师创建签到试题
     */
    String TEACHER_CREATE_SIGN_TASK = REQUEST_PATH + VERSION_CODE_V1 + "/create/sign/task";

    /**
     * 老师创建语音试题
     */
    String TEACHER_CREATE_PHRASE = REQUEST_PATH + VERSION_CODE_V1 + "/create/voice";

    /**
     * 老师创建答题卡
     */
    String TEACHER_CREATE_TASK_ANSWERSHEETS = REQUEST_PATH + VERSION_CODE_V1 + "/answerSheets/createAnswerSheet";

    /**
     * 老师创建选择类型题目
     */
    String TEACHER_POST_SET_CHOICE_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/selector/template";

    /**
     * 老师删除选择类型题目模板
     */
    String TEACHER_DELETE_CHOICE_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/selector/template/%s";

    /**
     * 保存一道题目内容
     */
    String TEACHER_POST_SET_SIMPLE_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/question/setAnswer";

    /**
     * 保存选择题
     */
    String TEACHER_POST_SET_CHOICE_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/selector/setAnswer";


    /**
     * 快速笔记列表
     */
    String QUICK_WRITE_GET_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/list";
    /**
     * The V3 and V4 student list paths drop the tasks segment that the V1 form carries. They take
     * four %s arguments (student, classroom, desktop, quick-writer) instead of five. With "s1",
     * "c1", "d1", "q1" this yields
     * "/api/v3/students/s1/classrooms/c1/desktops/d1/quickwriters/q1/msgs/list".
     */
    String QUICK_WRITE_GET_LIST_V3 = VERSION_CODE_V3 + "/students/%s/classrooms/%s/desktops/%s/quickwriters/%s/msgs/list";
    /**
     * Differs from the V3 form only in the version prefix, so switching versions takes the same
     * four arguments in the same order.
     */
    String QUICK_WRITE_GET_LIST_V4 = VERSION_CODE_V4 + "/students/%s/classrooms/%s/desktops/%s/quickwriters/%s/msgs/list";

    /**
     * 老师获取快速笔记列表
     */
    String QUICK_WRITE_LIST_V1 = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/list";
    /**
     * Teacher-side counterpart of QUICK_WRITE_GET_LIST_V3, with the same segment order under
     * /teachers/ and four %s arguments. QUICK_WRITE_LIST_V1 needs a fifth argument for the task id
     * between desktop and quick-writer.
     */
    String QUICK_WRITE_LIST_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s/msgs/list";
    /**
     * Only the version prefix separates this path from QUICK_WRITE_LIST_V3.
     */
    String QUICK_WRITE_LIST_V4 = VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s/msgs/list";

    /**
     * 快速笔记未参与学生
     */
    String QUICK_WRITE_NOTPARTICIPANTS_V4 = VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s/notparticipants";

    /**
     * 学生发送快速笔记
     */
    String QUICK_WRITE_SEND_NOTE = VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s";
    /**
     * Takes four arguments in the order student, classroom, desktop, quick-writer.
     * QUICK_WRITE_SEND_NOTE is the V1 form with a tasks segment and needs five.
     */
    String QUICK_WRITE_SEND_NOTE_V3 = VERSION_CODE_V3 + "/students/%s/classrooms/%s/desktops/%s/quickwriters/%s";
    /**
     * Same four-argument shape as QUICK_WRITE_SEND_NOTE_V3, under the V4 prefix.
     */
    String QUICK_WRITE_SEND_NOTE_V4 = VERSION_CODE_V4 + "/students/%s/classrooms/%s/desktops/%s/quickwriters/%s";

    /**
     * 查看学生快速笔记详情
     */
    String CHECK_STU_QUICK_WRITE_DETAIL_V1 = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/detail";
    /**
     * Has no /students/ or /teachers/ segment, so the V3 detail path takes three arguments
     * (classroom, desktop, quick-writer) against four in the V1 form.
     */
    String CHECK_STU_QUICK_WRITE_DETAIL_V3 = VERSION_CODE_V3 + "/classrooms/%s/desktops/%s/quickwriters/%s/msgs/detail";
    /**
     * Three-argument V4 twin of CHECK_STU_QUICK_WRITE_DETAIL_V3.
     */
    String CHECK_STU_QUICK_WRITE_DETAIL_V4 = VERSION_CODE_V4 + "/classrooms/%s/desktops/%s/quickwriters/%s/msgs/detail";

    /**
     * 查看学生快速笔记状态
     */
    String CHECK_STU_QUICK_WRITE_STATUS = VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/status";
    /**
     * Student status path without the tasks segment: it takes four arguments, where
     * CHECK_STU_QUICK_WRITE_STATUS takes five.
     */
    String CHECK_STU_QUICK_WRITE_STATUS_V3 = VERSION_CODE_V3 + "/students/%s/classrooms/%s/desktops/%s/quickwriters/%s/msg/status";
    /**
     * Matches CHECK_STU_QUICK_WRITE_STATUS_V3 apart from the version prefix.
     */
    String CHECK_STU_QUICK_WRITE_STATUS_V4 = VERSION_CODE_V4 + "/students/%s/classrooms/%s/desktops/%s/quickwriters/%s/msg/status";

    /**
     * 标记/取消标记快速笔记作答
     */
    String MARK_OR_CANCEL_MARKED_QUCIK_WRITE_ANSWER = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/mark";
    /**
     * Its suffix is the same as that of QUICK_WRITE_GET_MARK_INFO_V3, which also starts with
     * REQUEST_PATH. The two constants differ only by that prefix.
     */
    String MARK_OR_CANCEL_MARKED_QUCIK_WRITE_ANSWER_V3 = VERSION_CODE_V3 + "/classrooms/%s/desktops/%s/quickwriters/%s/msg/mark";
    /**
     * Takes three arguments (classroom, desktop, quick-writer) and shares its suffix with
     * QUICK_WRITE_GET_MARK_INFO_V4.
     */
    String MARK_OR_CANCEL_MARKED_QUCIK_WRITE_ANSWER_V4 = VERSION_CODE_V4 + "/classrooms/%s/desktops/%s/quickwriters/%s/msg/mark";

    /**
     * 老师开启快速笔记
     */
    String TEA_START_QUICK_HAND_WRITE_V1 = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriter";
    /**
     * The V1 and V2 start paths are the same apart from the prefix, and both need the task id as a
     * fourth argument. The V3 and V4 forms drop it and take three.
     */
    String TEA_START_QUICK_HAND_WRITE_V2 = VERSION_CODE_V2 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriter";
    /**
     * String.format(TEA_START_QUICK_HAND_WRITE_V3, "t1", "c1", "d1") gives
     * "/api/v3/teachers/t1/classrooms/c1/desktops/d1/quickwriter". A surplus fourth argument is
     * ignored, while a missing third throws MissingFormatArgumentException.
     */
    String TEA_START_QUICK_HAND_WRITE_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriter";
    /**
     * V4 counterpart, taking the same three arguments in the same order as the V3 form.
     */
    String TEA_START_QUICK_HAND_WRITE_V4 = VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriter";


    /**
     * 追问详情
     */
    String STU_WENDA_DETAIL = "/api/v1/classrooms/%s/desktops/%s/tasks/%s/pics/%s";

    /**
     * 老师查看问答详情
     */
    String TEA_WENDA_DETAIL = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/pics/%s";

    /**
     * 学生再次提问
     */
    String STU_SEND_WENDA_AGAIN = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/ask/again";

    /**
     * 学生回答问题
     */
    String STU_SEND_ANSWER = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/replys/student";

    /**
     * 老师结束问答
     */
    String TEA_CLOSE_WENDA = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/finish";


    /**
     * 请求图片替换接口
     */
    String TEACHER_POST_UPDATE_IMAGE = VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/image";

    /**
     * 请求白板替换接口
     */
    String TEACHER_POST_UPDATE_WHITE_BOARD = VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/whiteboard";

    /**
     * 获取语音列表
     */
    String TEACHER_STUDENT_GET_PHRASE_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/voice/list";

    /**
     * 获取聊天详情
     */
    String TEASTU_PHRASE_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/chat/get/detail";

    /**
     * 发送语音消息
     */
    String CREATE_VOICE_METHOD = REQUEST_PATH + VERSION_CODE_V1 + "/chat/send";

    /**
     * 获取/更新语音频道id
     */
    String GET_CHANNELID = VERSION_CODE_V2 + "/classrooms/%s/tasks/%s/im/voice/channel";
    /**
     * GET_CHANNELID ends in the literal segment channel, while this update path puts a third %s in
     * that place. It takes classroom, task and channel id, in that order.
     */
    String UPDATE_CHANNELID = VERSION_CODE_V2 + "/classrooms/%s/tasks/%s/im/voice/%s";

    /**
     * 老师收藏列表
     */
    String TEACHER_GET_COLLECT_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/favorite/page";

    /**
     * 老师确认收藏
     */
    String TEACHER_POST_CONFIRM_COLLECT = REQUEST_PATH + VERSION_CODE_V1 + "/favorite/collect";

    /**
     * 老师取消收藏
     */
    String TEACHER_POST_CANCEL_COLLECT = REQUEST_PATH + VERSION_CODE_V1 + "/favorite/cancel";

    /**
     * 老师请求资源接口
     */
    String TEACHER_GET_RESOURCE = REQUEST_PATH + VERSION_CODE_V1 + "/resource/page";

    /**
     * 获取单个资源文件信息
     */
    String GET_RESOURCE_INFO = REQUEST_PATH + VERSION_CODE_V1 + "/resource/single";

    /**
     * 老师给学生发送消息
     */
    String TEACHER_RESPONSE_SEND_MESSAGE = REQUEST_PATH + VERSION_CODE_V4 + "/msg/teacher/%s/student/%s/send";
    /**
     * 获取回复消息模板
     */
    String TEACHER_RESPONSE_GET_TEMPLATE_MESSAGE = REQUEST_PATH + VERSION_CODE_V1 + "/config_property/details?configKey=responseMsg,classRecordMsg";

    /**
     * 老师获取留言列表
     */
    String TEA_GET_LEAVING_MSG_LIST_V2 = REQUEST_PATH + VERSION_CODE_V2 + "/users/%s/classrooms/%s/desktops/%s/wordsGroups/msgs";

    /**
     * 老师留言最新消息详情
     */
    String TEA_GET_NEWEST_LEAVING_MSG_LIST_V2 = REQUEST_PATH + VERSION_CODE_V2 + "/users/%s/classrooms/%s/desktops/%s/recent";


    /**
     * 老师开启朗读及朗读信息
     */
    String READING_TEA_START = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classroom/%s/desktops/%s/readings";
    /**
     * The V1 reading info path carries a tasks segment and five arguments. Like READING_TEA_START,
     * it uses the singular /classroom/ segment rather than the /classrooms/ of the quick-write
     * paths.
     */
    String TEA_GET_ALL_READING_INFO_V1 = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classroom/%s/desktops/%s/tasks/%s/readings/%s";
    /**
     * V4 form without the task id. It takes four arguments: teacher, classroom, desktop, reading.
     */
    String TEA_GET_ALL_READING_INFO_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%s/classroom/%s/desktops/%s/readings/%s";
    /**
     * Extends the TEA_GET_ALL_READING_INFO_V4 path with /not_submitted_names and takes the same
     * four arguments.
     */
    String TEA_NOT_SUBMITTED_NAMES_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%s/classroom/%s/desktops/%s/readings/%s/not_submitted_names";
    /**
     * 老师更新朗读状态
     */
    String READING_TEA_CLOSE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classroom/%s/desktops/%s/readings/%s";

    /**
     * 老师查看留言数量
     **/
    String TEA_LEAVING_MESSAGE_V1 = REQUEST_PATH + VERSION_CODE_V1 + "/classrooms/%s/words_count";

    /**
     * 老师标记留言
     */
    String TEA_MARKED_LEAVING_MSG_V2 = REQUEST_PATH + VERSION_CODE_V2 + "/users/%s/classrooms/%s/desktops/%s/marked";

    /**
     * 学生发送留言
     */
    String STU_SEND_LEAVING_MSG_V2 = REQUEST_PATH + VERSION_CODE_V2 + "/users/%s/classrooms/%s/desktops/%s/wordsGroup/msg";

    /**
     * 老师暂停/恢复快速笔记、朗读
     */
    String TEA_PAUSE_OR_RESUME_QUICK_WRITE_V1 = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s?operationType=%s";
    /**
     * String.format writes the trailing operationType value into the query as plain text with no
     * URL encoding, so the value must already be valid in a query string. This V3 form takes five
     * arguments (teacher, classroom, desktop, quick-writer, operationType); the V1 form takes six.
     */
    String TEA_PAUSE_OR_RESUME_QUICK_WRITE_V3 = REQUEST_PATH + VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s?operationType=%s";
    /**
     * Takes five arguments, the last being the operationType query value, in the same order as the
     * V3 form.
     */
    String TEA_PAUSE_OR_RESUME_QUICK_WRITE_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s?operationType=%s";
    /**
     * Reading pause/resume uses the singular /classroom/ segment and no tasks segment. It takes
     * teacher, classroom, desktop, reading and operationType.
     */
    String TEA_PAUSE_OR_RESUME_READING_V1 = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classroom/%s/desktops/%s/readings/%s?operationType=%s";
    /**
     * 老师关闭快速笔记
     */
    String TEA_CLOSE_QUICK_WRITE_V1 = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s";
    /**
     * Its expression is the same as that of QUICK_WRITE_RELATION_BACKGROUNDID_V3, so both
     * constants always give the same string. The V1 pair likewise match each other.
     */
    String TEA_CLOSE_QUICK_WRITE_V3 = REQUEST_PATH + VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s";
    /**
     * Likewise gives the same text as QUICK_WRITE_RELATION_BACKGROUNDID_V4, and takes four
     * arguments.
     */
    String TEA_CLOSE_QUICK_WRITE_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s";

    /**
     * 获取快速笔记标记信息
     */
    String QUICK_WRITE_GET_MARK_INFO = REQUEST_PATH + VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/mark";
    /**
     * The mark-info paths repeat the MARK_OR_CANCEL_MARKED_QUCIK_WRITE_ANSWER family with
     * REQUEST_PATH in front. This V3 form takes three arguments: classroom, desktop and
     * quick-writer.
     */
    String QUICK_WRITE_GET_MARK_INFO_V3 = REQUEST_PATH + VERSION_CODE_V3 + "/classrooms/%s/desktops/%s/quickwriters/%s/msg/mark";
    /**
     * Three-argument V4 version of the mark-info path.
     */
    String QUICK_WRITE_GET_MARK_INFO_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/classrooms/%s/desktops/%s/quickwriters/%s/msg/mark";

    /**
     * 学生详情页面数据管理
     */
    String STU_CLASS_RECORD_DETAIL = REQUEST_PATH + VERSION_CODE_V1 + "/students/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview";
    /**
     * Same segments and four arguments as STU_CLASS_RECORD_DETAIL, under VERSION_CODE_V4. Both use
     * the singular /classroom/ segment.
     */
    String STU_CLASS_RECORD_DETAIL_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/students/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview";
    /**
     * 老师详情页面数据管理
     */
    String TEA_CLASS_RECORD_DETAIL = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview";
    /**
     * Teacher counterpart of STU_CLASS_RECORD_DETAIL_V4, with the same argument order: teacher,
     * classroom, desktop, task.
     */
    String TEA_CLASS_RECORD_DETAIL_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview";

    /**
     * 课堂记录事件详情与评分
     */
    String NEW_CLASS_RECORD_DETAIL = REQUEST_PATH + VERSION_CODE_V5 + "/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/info";
    /**
     * Shares the five-argument prefix of NEW_CLASS_RECORD_DETAIL (student, classroom, desktop,
     * task, event) but ends in /teacher_check_grade instead of /info.
     */
    String NEW_CLASS_SCORE = REQUEST_PATH + VERSION_CODE_V5 + "/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/teacher_check_grade";

    /**
     * 盒子写入同步数据
     */
    String SYNC_BOX_WRITE = REQUEST_PATH + VERSION_CODE_V1 + "/sync/boxWrite?classroomId=%s";


    //    -----------------------------------------老平台盒子数据。-------------------------------------------------

    /**
     * 盒子从云课桌获取课程
     */
    String SYNC_BOX_READ = REQUEST_PATH + VERSION_CODE_V1 + "/sync/boxRead";

    /**
     * 盒子从云课桌获取文件
     */
    String SYNC_FILE_FROM_SCHOOL_BOX = "/api/v1/sync/files";

    // 客户端自动同步用户信息
    String SYNC_APP_AUTOMATIC_OPERATION_SYNC_USER_INFO = REQUEST_PATH + VERSION_CODE_V1 + "/sync/appAutomaticOperationSyncUserInfo";

    /**
     * 老师断言列表查询
     */
    String GET_ASIDE_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/aside/list";
    /**
     * Same expression as TEA_ASIDE_TEMPLATE_LIST further down, so the two give identical strings.
     * It takes one argument, the teacher id.
     */
    String GET_TEMPLATE_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/list";
    /**
     * Takes one %s for the teacher id. Every asideTemplate path in this interface puts the teacher
     * id first, and some add a template id after /asideTemplate/.
     */
    String GET_TEMPLATE_TYPE_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/type";

    /**
     * 老师断言编辑
     */
    String EDIT_ASIDE_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/aside/edit";

    /**
     * 老师断言删除
     */
    String DELETE_ASIDE_COMPLETE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/aside/delete";

    /**
     * 老师模版复制
     */
    String COPY_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/copy";

    /**
     * 老师模版编辑
     */
    String EDIT_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/edit";

    /**
     * 老师删除模版
     */
    String DELETE_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/delete";

    /**
     * 老师从模版中移除断言
     */
    String REMOVE_ASIDE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/%s/aside/remove";

    /**
     * 老师添加私自断言
     */
    String ADD_ASIDE_PRIVATE = REQUEST_PATH + VERSION_CODE_V1 + "/aside/classroom/%s/task/%s/aside/private";

    /**
     * 老师删除私自断言
     */
    String DELETE_ASIDE_PRIVATE = REQUEST_PATH + VERSION_CODE_V1 + "/aside/classroom/%s/task/%s/aside/%s/private";

    /**
     * 老师往已有断言中模版中添加已存在断言
     */
    String ADD_ASIDE_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/%s/aside/add";

    /**
     * 老师断言模版新增
     */
    String ADD_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/add";

    /**
     * 复制断言到其他模版
     */
    String ADD_TO_OTHER_TEMPLATE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/aside/copyAside";

    /**
     * 学生获取已有断言活动
     */
    String STU_GET_CLASSROOM_ASIDE_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/aiClassroom/classrooms/%s/aside/list";

    /**
     * 老师绑定断言模版
     */
    String TEA_BIND_ASIDE_TEMPLATE_TO_TASK = REQUEST_PATH + VERSION_CODE_V1 + "/aside/classroom/%s/task/%s/template/%s/bind";

    /**
     * 老师替换断言模版
     */
    String TEA_REPLACE_BIND_ASIDE_TEMPLATE_TO_TASK = REQUEST_PATH + VERSION_CODE_V1 + "/aside/classroom/%s/task/%s/template/%s/replaceBind";

    /**
     * 老师解绑断言模版
     */
    String TEA_UNTIE_ASIDE_TEMPLATE_FROM_TASK = REQUEST_PATH + VERSION_CODE_V1 + "/aside/classroom/%s/task/%s/template/untie";

    /**
     * 老师查看断言详情
     */
    String TEA_GET_ASIDE_TASK_DETAIL = REQUEST_PATH + VERSION_CODE_V1 + "/aside/classroom/%s/task/%s/detail";

    /**
     * 老师获取断言模版列表
     */
    String TEA_ASIDE_TEMPLATE_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/asideTemplate/list";

//=====================================================================================================================

    //老平台环境：新增资源 生成资源url
    String BATCH_FILE_UPLOAD_URL = "http://file-server.example/XHFileServer/file/upload/CA104004";

    //老平台环境：单个新增资源 生成资源url
    String SINGLE_FILE_UPLOAD_URL = "http://file-server.example/XHFileServer/file/upload/CA104004";
    /**
     * Absolute address with no placeholders and no REQUEST_PATH or version prefix. It shares host
     * and path with the two upload constants above, with a download segment in place of upload.
     */
    String SINGLE_FILE_DOWNLOAD_URL = "http://file-server.example/XHFileServer/file/download/CA104004";

    /**
     * 根据任务获取答题卡id
     */
    String ANSWER_CARD_STATE_BY_TASK = REQUEST_PATH + VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/user/%d/taskId/%s/answerCardIdByTask";

    /**
     * 课堂记录批量关联背景图
     */
    String BATCH_RELATION_BACKGROUND = REQUEST_PATH + VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/class_record/relationImg";
    /**
     * V4 variant of BATCH_RELATION_BACKGROUND, taking the same two arguments: classroom, then
     * desktop.
     */
    String BATCH_RELATION_BACKGROUND_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/classrooms/%s/desktops/%s/class_record/relationImg";
    /**
     * 快捷笔记添加附件
     */
    String QUICK_WRITE_RELATION_BACKGROUNDID = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s";
    /**
     * Drops the task segment of the V1 attachment path, leaving teacher, classroom, desktop and
     * quick-writer. TEA_CLOSE_QUICK_WRITE_V3 evaluates to the same string.
     */
    String QUICK_WRITE_RELATION_BACKGROUNDID_V3 = REQUEST_PATH + VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s";

    /**
     * V4 twin of the V3 attachment path, with the same text as TEA_CLOSE_QUICK_WRITE_V4.
     */
    String QUICK_WRITE_RELATION_BACKGROUNDID_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s";

    /**
     * 快捷答题添加附件功能
     */
    String QUICK_ANSWER_RELATION_BACKGROUNDID = REQUEST_PATH + VERSION_CODE_V1 + "/quickAnswer/relationBackgroundgImg";
    /**
     * Arguments here are not teacher-first: the order is classroom, desktop, teacher, then the
     * relationImg value. "c1", "d1", "t1", "i1" give REQUEST_PATH +
     * "/api/v4/quickAnswer/classrooms/c1/desktopId/d1/teachers/t1/relationImg/i1".
     * QUICK_ANSWER_RELATION_BACKGROUNDID_V4 at the top writes /api/v4 literally and takes only the
     * classroom.
     */
    String QUICK_ANSWER_RELATION_BACKGROUNDID_V4_2 = REQUEST_PATH + VERSION_CODE_V4 + "/quickAnswer/classrooms/%s/desktopId/%s/teachers/%s/relationImg/%s";

    /**
     * 快速选择关联背景图
     */
    String QUICK_CHOICE_RELATION_BG_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/quickSelect/%s/classroom/%s/desktop/%s/tea/%d/relationBackgroundImg";

    /**
     * 课堂贝获取单个学生作答
     */
    String COULD_BEAN_GET_SINGLE_ANSWER = REQUEST_PATH + VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answers/students/%s";

    //=================================================================教学备课=================================================================

    /**
     * 教学备课搜索分享课程
     **/
    String CURRICULUM_SEARCH = VERSION_CODE_V2 + "/classrooms/share/search/page";

    /**
     * 教学备课选择课程条件分学科集合
     */
    String CURRICULUM_SELECT_SUBJECT = "/api/v1/classrooms/share/subjects";

    /**
     * 教学备课分页对应的课程分享
     **/
    String CURRICULUM_SHARE = VERSION_CODE_V2 + "/classrooms/share/page";

    /**
     * 教学备课分享课程保存到本地
     */
    String CURRICULUM_SHARE_TO_HOME = VERSION_CODE_V2 + "/teachers/%d/share_to_loacl";

    /**
     * 教学备课课程包中的分享课程
     **/
    String CURRICULUM_PAGE_CLASS_TASK = VERSION_CODE_V2 + "/folder/classrooms/share";

    /**
     * 教学备课分享课程
     */
    String SHARE_COURSE = REQUEST_PATH + VERSION_CODE_V2 + "/teachers/%d/share";

//    ===========================================云课桌 课程包====================================

    /**
     * 个人中心创建课程包
     */
    String CREATE_PACKAGE = REQUEST_PATH + VERSION_CODE_V2 + "/teachers/%d/folder/?folderName=%s";

    /**
     * 个人中心重命名课程包
     */
    String RENAME_PACKAGE = REQUEST_PATH + VERSION_CODE_V2 + "/teachers/%d/folders/%s?folderName=%s";

    /**
     * 个人中心获取课程包列表
     */
    String CLASS_PACKAGE_LIST = REQUEST_PATH + VERSION_CODE_V2 + "/teachers/%d/folders/?page=%d&size=%d";

    /**
     * 获取课程最新数据
     */
    String CLASS_DETAIL_SIMPLE = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/latest_data";

    /**
     * 个人中心移动班级的接口
     */
    String MOVE_CLASS = REQUEST_PATH + VERSION_CODE_V2 + "/teachers/%d/folders/%s/classrooms/?classroomIds=%s";

    /**
     * V3 interactive-sort path. It takes an integral teacher id for %d and a classroom id for %s.
     */
    String CLASS_REVIEW_LIST = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/interactive_sort";

    /**
     * Differs from CLASS_REVIEW_LIST only by VERSION_CODE_V2, so the two take the same arguments.
     */
    String CLASS_REVIEW_LIST_OLD = VERSION_CODE_V2 + "/teachers/%d/classrooms/%s/interactive_sort";

    /**
     * Start and end share one shape: teacher as %d, then classroom as %s.
     * String.format(CLASS_START_YKT, 7, "c1") gives "/api/v4/teachers/7/classrooms/c1/start".
     */
    String CLASS_START_YKT = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/start";
    /**
     * Built without REQUEST_PATH, like CLASS_START_YKT, and takes the same two arguments.
     */
    String CLASS_END_YKT = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/end";

    /**
     * 课程包-复制/剪切课程
     */
    String TEACHER_COPY_CLASSROOM = REQUEST_PATH + VERSION_CODE_V2 + "/classrooms/copy?classroomIds=%s&userId=%d&folderId=%s";

    /**
     * 老师复制课程
     */
    String TEACHER_COPY_CLASSROOM_LYK = REQUEST_PATH + VERSION_CODE_V2 + "/teachers/%d/classrooms/%s/copy";


    /**
     * 个人中心硬盘课程接口
     */
    String RECYCLE_BIN_FILE = REQUEST_PATH + VERSION_CODE_V2 + "/teachers/%d/classrooms";

    /**
     * 课程档案夹界面展示
     */
    String ARCHIVE_CLASSROOM = REQUEST_PATH + VERSION_CODE_V2 + "/archive/teachers/%d/classrooms";

    /**
     * 老师归档课程
     */
    String TEACHER_ARCHIVE_CLASSROOM = REQUEST_PATH + VERSION_CODE_V2 + "/archive/teachers/%d/home";

    /**
     * 将课程档案夹中的课程恢复
     */
    String ARCHIVE_RECOVER_DATA = REQUEST_PATH + VERSION_CODE_V2 + "/archive/teachers/%d/regain";

    /**
     * 课程档案夹删除
     */
    String ARCHIVE_DELETE_DATA = REQUEST_PATH + VERSION_CODE_V2 + "/archive/teachers/%d/moveToRecycle";

    /**
     * 老师回收站课程包的接口
     */
    String RECYCLE_BIN_CLASSROOM = REQUEST_PATH + VERSION_CODE_V2 + "/recycle/teachers/%d/classrooms";

    /**
     * 清空回收站
     */
    String CLEAN_RECYCLE = REQUEST_PATH + VERSION_CODE_V2 + "/recycle/teachers/%d/empty";

    /**
     * 回收站课程彻底删除
     */
    String COMPLETELY_DATA = REQUEST_PATH + VERSION_CODE_V2 + "/recycle/teachers/%d/clean";

    /**
     * 回收站课程恢复
     */
    String RECOVER_DATA = REQUEST_PATH + VERSION_CODE_V2 + "/recycle/teachers/%d/regain";

//    ===========================================我的隐藏课程====================================

    /**
     * 恢复隐藏课程
     **/
    String STU_RECOVER_HIDE = REQUEST_PATH + VERSION_CODE_V2 + "/hide/student/%s/regain";

    /**
     * 隐藏课程列表
     **/
    String STU_HIDE_LIST = REQUEST_PATH + VERSION_CODE_V2 + "/hide/student/%s/classrooms";

    /**
     * 隐藏课程
     **/
    String STU_HIDE_CLASSROOM = REQUEST_PATH + VERSION_CODE_V2 + "/hide/student/%s/home";
    /**
     * 学生课程包中的课程
     */
    String STU_HIDE_PACKAGE_LIST = REQUEST_PATH + VERSION_CODE_V2 + "/students/%s/classrooms";



    //    ==================老平台相关接口==================================================

    /**
     * 学生课堂记录
     */
    String STU_CLASS_RECORD = REQUEST_PATH + VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records";
    String STU_CLASS_RECORD_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records";

    /**
     * 上传微课信息
     **/
    String TEACHER_UPLOAD_IMAGE_RECORD_INFO = REQUEST_PATH + VERSION_CODE_V1 + "/question/setWK";

    /**
     * 获取题目结果
     */
    String TEACHER_GET_TASK_INFO = REQUEST_PATH + VERSION_CODE_V1 + "/question/getResult";

    /***
     * 批改获取任务列表
     */
    String TEACHER_GET_TASK_LIST_CORRECT = VERSION_CODE_V1 + "/correction/%s/%s/classrooms/tasks";

    /**
     * 老师批改试卷获取班级集合
     **/
    String TEA_CORRECT_GET_CLASSROOM_LIST = VERSION_CODE_V1 + "/correction/%d/classrooms/";

    /**
     * 老师强制收卷
     */
    String TEACHER_FORCE_HAND_IN = REQUEST_PATH + VERSION_CODE_V1 + "/answerSheets/forceHandIn";

    /**
     * 答题卡更换素材
     */
    String TEACHER_PPOST_CHANGE_MEATERIAL = REQUEST_PATH + VERSION_CODE_V1 + "/answerSheets/changeMaterial";


    /**
     * 学生提交答题卡
     */
    String STU_ANSWER_CARD_SUBMIT = REQUEST_PATH + VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/tea/%d/task/%s/answerCard/%s/stu/%d/handIn";

    /**
     * 获取服务器列表服务
     **/
    String TEACHER_CHECKBOX_SERVER_URL = VERSION_CODE_V1 + "/server/list";

//    ============================================================================================

    /**
     * 任务复制
     */
    String PREPARE_TASK_COPY = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/copy";

    /**
     * 准备任务的任务设置接口（对应的是准备任务中的查看更多）
     */
    String PREPARE_TASK_SETTING = REQUEST_PATH + VERSION_CODE_V1 + "/maker/teachers/%s/classrooms/%s/desktop/%s/task/%s";

    /**
     * 查看视频锁定状态
     */
    String CHECK_VIDEO_LOCK = REQUEST_PATH + VERSION_CODE_V4 + "/classrooms/%s/desktops/%s/cwp_check";
    /**
     * CHECK_VIDEO_LOCK is keyed by classroom and desktop under V4. This V1 path is keyed by
     * classroom, user and task instead, and the user slot is %d, so it needs an integral value.
     */
    String CHECK_VIDEO_LOCK_NEW = REQUEST_PATH + VERSION_CODE_V1 + "/cwp/classrooms/%s/userId/%d/taskId/%s/cwp_check";

    /**
     * 微课录制状态
     */
    String MICRO_RECORD_STATUS = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/micro_records";

    /**
     * 老师获取微课观看时长
     */
    String TEACHER_GET_CWP_VIEWED_TIME = REQUEST_PATH + VERSION_CODE_V1 + "/task/viewed/time";

    /**
     * 老师查看未观看素材的学生
     */
    String TEA_UNCHECK_MATERIAL = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/unviewed";

    /**
     * 控制自动锁屏的信息查看接口状态
     **/
    String AUTO_VEDIO_LOCK = REQUEST_PATH + VERSION_CODE_V1 + "/classrooms/%s/auto_lock_cwp";

    /**
     * APP获取学科
     **/
    String APP_GET_SUBJECT = REQUEST_PATH + VERSION_CODE_V4 + "/app/user/getSubject";

    /**
     * 用户获取学科
     */
    String APP_GET_SUBJECT_ALL = VERSION_CODE_V1 + "/correction/userIds/%s/getSubject";

    /**
     * 获取未发送的学生id
     */
    String TEA_UNSEND_COUNT = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswer/unsend_stu_ids";

    //============================================================老师作业新版本端口=======================================================================================

    /**
     * 学生提交选择题作答
     */
    String STUDENT_POST_SUBMIT_CHOICE_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/selector/tasks/%s/answers/%s";


    /**
     * 学生提交简答题作答
     */
    String STUDENT_POST_SUBMIT_ANSWER_V3 = REQUEST_PATH + VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/question/tasks/%s/answers/%d";

    /**
     * 学生提问
     **/
    String STUDENT_POST_ASK_QUESTION_V1 = REQUEST_PATH + VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/send_question";

    /**
     * 点赞/取消点赞
     **/
    String TEACHER_POST_CONFIRM_OR_CANCEL_LIKE = REQUEST_PATH + VERSION_CODE_V1 + "/question/like";

    /**
     * Teacher is %d, then classroom, desktop and task as %s. 7, "c1", "d1", "k1" give REQUEST_PATH
     * + "/api/v4/teachers/7/classrooms/c1/desktops/d1/tasks/k1/memo".
     */
    String TEACHER_ALTER_MEMO = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/memo";


    /**
     * 学生获取最近任务
     **/
    String STUDENT_GET_LOSE_TASK = REQUEST_PATH + VERSION_CODE_V4 + "/students/%d/classrooms/%s/desktops/%s/tasks/%s/recent";

    /**
     * 老师设置任务默认桌面
     */
    String TEACHER_SET_DEFAULTDESKTOP = REQUEST_PATH + VERSION_CODE_V1 + "/alter/task/defaultDesktop";

    /**
     * 老师删除课程
     */
    String TEACHER_DELETE_CLASSROOM = REQUEST_PATH + VERSION_CODE_V2 + "/teachers/%d/home";

    /**
     * 老师修改昵称
     */
    String TEACHER_UPDATE_NICKNAME = REQUEST_PATH + VERSION_CODE_V1 + "/tea/update/nickname";

    /**
     * 助教申请
     */
    String TEA_APPLY = REQUEST_PATH + VERSION_CODE_V4 + "/assistant/teachers/%d/classrooms/%s/apply";

    /**
     * 老师处理申请
     */
    String TEACHER_EXEC_APPLY = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/exec_apply";

    /**
     * 获取助教申请
     */
    String TEA_APPLY_GET = REQUEST_PATH + VERSION_CODE_V4 + "/assistant/teachers/%d/classrooms/%s/apply?status=%d";

    /**
     * 老师授权管理结果
     */
    String TEA_APPLY_RESULT = REQUEST_PATH + VERSION_CODE_V4 + "/assistant/teachers/%d/classrooms/%s/exec/apply";

    /**
     * 学生主动举手
     */
    String STU_HAND_UP = REQUEST_PATH + VERSION_CODE_V2 + "/classrooms/%s/users/%d/handUp?interactiveType=%d";

//============================================================老师作业新版本端口=======================================================================================

    /**
     * 课堂评价
     */
    String STU_GET_EVALUATION = REQUEST_PATH + VERSION_CODE_V1 + "/stu/%s/classrooms/%s/desktops/%s/tasks/%s/classroom_evaluate";

    /**
     * Teacher evaluation paths use the /tea/ segment and the student ones use /stu/. Both take
     * user id, classroom, desktop and task, in that order.
     */
    String TEA_GET_EVALUATION = REQUEST_PATH + VERSION_CODE_V1 + "/tea/%s/classrooms/%s/desktops/%s/tasks/%s/classroom_evaluate/stuDetail";

    /**
     * Takes the same four arguments as TEA_GET_EVALUATION, ending in /overview instead of
     * /stuDetail.
     */
    String TEA_GET_EVALUATION_STATISTIC = REQUEST_PATH + VERSION_CODE_V1 + "/tea/%s/classrooms/%s/desktops/%s/tasks/%s/classroom_evaluate/overview";

    /**
     * Takes only classroom and desktop; the path has no user or task segment.
     */
    String EVALUATION_GET_TASK_ID = REQUEST_PATH + VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/classroom_evaluate_auth";

    /**
     * Same expression as STU_GET_EVALUATION, so both constants give the same string for the same
     * four arguments.
     */
    String EVALUATION_SUBMIT = REQUEST_PATH + VERSION_CODE_V1 + "/stu/%s/classrooms/%s/desktops/%s/tasks/%s/classroom_evaluate";

//============================================================学生端接口=======================================================================================

    /**
     * 获取朗读的详情站列表的详细数据
     */
    String PDF_GET_READING_STU_SUBMIT_STATUS = VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/readfeedbacks/%s/detail";

    /**
     * 每个朗读问题标题的详情站列表的详细数据
     */
    String PDF_READING_STU_SUBMIT_STATUS = VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/readfeedbacks/%s";

    /**
     * 老师开启素材阅读反馈
     */
    String PDF_MATERIAL_TEA_START = VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/readfeedbacks?readingId=%s&materialType=%d";

    /**
     * Differs from READING_STU_CHECK_STATUS below only by the leading REQUEST_PATH. Both take
     * student, classroom, desktop and reading.
     */
    String READING_STU_SUBMIT_STATUS = REQUEST_PATH + VERSION_CODE_V1 + "/students/%s/classroom/%s/desktops/%s/readings/%s";
//============================================================学生端接口=======================================================================================

    /**
     * 微课/答疑-替换删除cwp
     */
    String TEA_MICRO_REPLACE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/replace_cwp";

    /**
     * 封面列表获取、创建、更新
     */
    String GET_COVER_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/cover/task/%s";
    /**
     * Cover creation and update have no placeholders, while GET_COVER_LIST takes a task id.
     */
    String TEA_CREATE_COVER_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/cover/create";
    /**
     * Has no format specifiers, so it can be used without passing through String.format.
     */
    String TEA_UPDATE_COVER_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/cover/update";

    /**
     * 学生获取签到任务
     */
    String GET_CLASSROOM_SIGN_TASK = VERSION_CODE_V4 + "/sign/users/%d/classrooms/%s/desktop/%s/sign";

    /**
     * 学生获取未签到任务
     */
    String GET_CLASSROOM_SIGN_TASK_TIMING_CLASS = VERSION_CODE_V4 + "/students/%d/classrooms/%s/desktops/%s/signType/%d/signNotIn";

    /**
     * 获取签到详情
     */
    String STU_SIGN_OUT_TASK_GET = VERSION_CODE_V4 + "/user/%d/classrooms/%s/desktop/%s/signType/%d/signDetail";

    /**
     * 老师开启提前签退
     */
    String TEA_UPDATE_SIGN_SETTING = VERSION_CODE_V4 + "/teachers/%d/classrooms/%s/advance_sign_out/open";

    /**
     * 学生获取独立课堂详情
     */
    String STU_OPC_CHECK_CLASS = VERSION_CODE_V4 + "/students/%d/classroom/%s/independentDetail";

    /**
     * 学生独立课堂签到
     */
    String STU_OPC_CLASS = VERSION_CODE_V4 + "/students/%d/classrooms/%s/desktops/%s/signType/%d/signInForIndependent";

    /**
     * 课堂贝提交作业
     */
    String STU_CLOUD_BEAN_SUBMIT_HOMEWORK = VERSION_CODE_V4 + "/cloudBean/teachers/%s/students/%s/classrooms/%s/desktops/%s/tasks/%s/answer";
    /**
     * V5 answer-card form of STU_CLOUD_BEAN_SUBMIT_HOMEWORK. It takes six %s arguments (teacher,
     * student, classroom, desktop, task, answer card), where the V4 path takes five.
     */
    String STU_CLOUD_BEAN_SUBMIT_HOMEWORK_ANSWER_CARD = VERSION_CODE_V5 + "/cloudBean/teachers/%s/students/%s/classrooms/%s/desktops/%s/tasks/%s/answerCard/%s/answer";


    /**
     * 学生发送教学提问
     */
    String STU_SEND_WENDA = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/stus/%s/pics/%s/ask";

    /**
     * 学生放弃抢答主题
     */
    String STU_ABANDON_ANSWER = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/stus/%s/answer/giveup";

    /**
     * 学生开始抢答
     */
    String STU_START_RUSH_TO_ANSWER = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/stus/%s/answer/try";

    /**
     * 学生获取笔记列表
     **/
    String STUDENT_GET_TOTAL_NOTE_BOOK_V1 = VERSION_CODE_V1 + "/classRoomNotes/selectNotesList";

    /**
     * The classroom-check paths share the /tea/classroom/%s prefix, take only a classroom id, and
     * differ in the final segment.
     */
    String TEA_COURSE_CHECK = REQUEST_PATH + VERSION_CODE_V1 + "/tea/classroom/%s/checkClassroom";
    /**
     * Takes one argument, the classroom id, in the same slot as TEA_COURSE_CHECK.
     */
    String TEA_COURSE_CHECK_CLASSROOMSTATUS = REQUEST_PATH + VERSION_CODE_V1 + "/tea/classroom/%s/checkClassroomStatus";

    /**
     * Built like TEA_COURSE_CHECK, with REQUEST_PATH and a single classroom argument.
     */
    String TEA_COURSE_CHECK_DETAIL = REQUEST_PATH + VERSION_CODE_V1 + "/tea/classroom/%s/checkClassroomInfo";

    /**
     * The review list is keyed only by teacher and classroom; the cloud-bean teacher paths that
     * follow add desktop and task.
     */
    String TEA_CLOUD_BEAN_GET_REVIEW_LIST = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/review";

    /**
     * Takes four arguments (teacher, classroom, desktop, task), the shared order of the cloud-bean
     * teacher paths below.
     */
    String TEA_CLOUD_BEAN_GET_REVIEW_DETAIL = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/reviewOverview";

    /**
     * Has no placeholders and no REQUEST_PATH. It extends the suffix of TEACHER_CREATE_TASK with
     * /cloudBeanReview.
     */
    String TEA_CLOUD_BEAN_CREATE_REVIEW_TASK = VERSION_CODE_V1 + "/create/task/cloudBeanReview";
    /**
     * 课堂贝文档作答
     */
    String TEA_CLOUD_BEAN_DOCUMENT_ANSWER = VERSION_CODE_V5 + "/cloudBean/documentAnswer";

    /**
     * Overview route for one cloud-bean task, with the same four-argument order as
     * TEA_CLOUD_BEAN_GET_REVIEW_DETAIL.
     */
    String TEA_CLOUD_BEAN_CLOUD_BEAN_DETAIL = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview";

    /**
     * Four arguments, ending in /answerList.
     */
    String TEA_CLOUD_BEAN_STU_ANSWER_LIST = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answerList";

    /**
     * The /submit segment sits between the task id and /overview; four arguments.
     */
    String TEA_CLOUD_BEAN_STU_LIST_OVER_VIEW = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/submit/overview";

    /**
     * Four arguments, ending in /preComments.
     */
    String TEA_CLOUD_BEAN_PRE_COMMENTS = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/preComments";

    /**
     * Adds a fifth argument, the student id, after the task: teacher, classroom, desktop, task,
     * student.
     */
    String TEA_CLOUD_BEAN_GRADE_HOMEWORK = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/students/%s/score";

    /**
     * Takes five arguments like the score path, but uses VERSION_CODE_V5 rather than V4, so
     * editing the V4 prefix leaves it alone.
     */
    String TEA_CLOUD_BEAN_COMMENT_HOMEWORK = VERSION_CODE_V5 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/students/%s/comments";

    /**
     * Also V5. Its student segment is /stu/, where the score and comment paths use /students/.
     */
    String TEA_CLOUD_BEAN_UPDATE_CORRECT_STROKE = VERSION_CODE_V5 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/stu/%s/modifyReply";

    /**
     * Four-argument V4 path ending in /press.
     */
    String TEA_CLOUD_BEAN_PRESS_FOR_DELIVERY = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/press";

    /**
     * Cloud-bean hand-in keyed by task. TEACHER_FORCE_HAND_IN is a separate V1 route with no
     * placeholders.
     */
    String TEA_CLOUD_BEAN_FORCE_HAND_IN = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/forceHandIn";

    /**
     * Takes four arguments; page number and size are not part of this template.
     */
    String TEA_CLOUD_BEAN_CORRECT_GET_STU_LIST = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/page";

    /**
     * Takes five arguments, with the student under /stu/, matching TEA_CLOUD_BEAN_UPDATE_MARK_STU.
     */
    String TEA_CLOUD_BEAN_CORRECT_HOMEWORK = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/stu/%s/adopt";

    /**
     * Same five-argument shape as TEA_CLOUD_BEAN_CORRECT_HOMEWORK, ending in /updateTag.
     */
    String TEA_CLOUD_BEAN_UPDATE_MARK_STU = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/stu/%s/updateTag";

    /**
     * 课堂贝发布设置属性、时间
     */
    String TEA_PUBLISH_CLOUD_BEAN_SET_ATTRIBUTE = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/attribute";

    /**
     * Adds a fifth %s after /time/, so String.format needs teacher, classroom, desktop, task and
     * that value, in order.
     */
    String TEA_PUBLISH_CLOUD_BEAN_SET_TIME = VERSION_CODE_V4 + "/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/time/%s";
    /**
     * 朗读相关
     **/

    String READING_STU_CHECK_STATUS = VERSION_CODE_V1 + "/students/%s/classroom/%s/desktops/%s/readings/%s";

    /**
     * Teacher form of the read-feedback path. PDF_READING_STU_SUBMIT_STATUS has the same four-slot
     * shape under /students/.
     */
    String TEA_GET_ALL_READFEEDBACK = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/readfeedbacks/%s";

    /**
     * Takes four arguments: classroom, desktop, task, student.
     */
    String STU_SCREEN_SHOOT = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/stus/%s/screenshot";

    /**
     * The count path leaves out the task: classroom, desktop, student.
     */
    String STU_SCREEN_SHOOT_NUM = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/stus/%s/screenshot/num";

    /**
     * Both placeholders are %d, so student id and flag must be integral.
     * String.format(STU_SET_ROLE, 5, 1) gives
     * "/api/v1/stu/5/change_super_stu_valid_flag?superStuValidFlag=1". It writes /api/v1
     * literally, so VERSION_CODE_V1 does not reach it.
     */
    String STU_SET_ROLE = "/api/v1/stu/%d/change_super_stu_valid_flag?superStuValidFlag=%d";

    /**
     * Classroom is %s and student is %d, so passing the student id as a String makes String.format
     * throw IllegalFormatConversionException.
     */
    String STU_OPEN_CLASS_LOCK = "/api/v1/classroom/%s/students/%d/forceUnlock";

    /**
     * Literal path with no placeholders and no prefix constants.
     */
    String TEACHER_OBJECT_CLASS_STUDENT = "/api/v1/custom/class";

    /**
     * Teacher counterpart of STUDENT_START_PAGE_METHOD; both use REQUEST_PATH and VERSION_CODE_V4.
     */
    String TEACHER_START_PAGE_METHOD = REQUEST_PATH + VERSION_CODE_V4 + "/app/tea/start";

    /**
     * 老师工具菜单
     */
    String TEA_MENU_TOOLS = VERSION_CODE_V1 + "/tool/appType/%d";

    /**
     * 投票
     */
    String STUDENT_ANSWER_VOTE = VERSION_CODE_V1 + "/vote/vote";
    /**
     * The vote paths have no placeholders and no REQUEST_PATH, and differ only in the last
     * segment.
     */
    String TEA_END_VOTE_RESULT = VERSION_CODE_V1 + "/vote/complete";
    String TEA_OPEN_VOTE_RESULT = VERSION_CODE_V1 + "/vote/showResult";
    String TEA_STU_GET_VOTE_RESULT = VERSION_CODE_V1 + "/vote/getResult";

    /**
     * 红绿灯
     */
    String STU_RED_GREEN_LIGHT_REPORT = VERSION_CODE_V1 + "/semaphore/teachers/%s/classroomIds/%s/stu/%s/report";
    /**
     * The red-green-light student paths take teacher, classroomIds value and student, in that
     * order.
     */
    String STU_RED_GREEN_LIGHT_STATUS = VERSION_CODE_V1 + "/semaphore/teachers/%s/classroomIds/%s/stu/%s/status";
    /**
     * Takes two arguments, teacher and classroomIds; the list path has no student slot.
     */
    String TEA_RED_GREEN_LIGHT_GET_STUDENTLIST = VERSION_CODE_V1 + "/semaphore/teachers/%s/classroomIds/%s/stu/list";
    /**
     * Teacher report is the two-argument form of STU_RED_GREEN_LIGHT_REPORT, without the student
     * segment.
     */
    String TEA_RED_GREEN_LIGHT_REPORT = VERSION_CODE_V1 + "/semaphore/teachers/%s/classroomIds/%s/report";
    /**
     * The third argument fills the ultimate query parameter verbatim. For example, "t1", "c1",
     * "true" end the path with listStatistics?ultimate=true.
     */
    String TEA_RED_GREEN_LIGHT_REPORT_DETAIL = VERSION_CODE_V1 + "/semaphore/teachers/%s/classroomIds/%s/listStatistics?ultimate=%s";


//    老师端题目列表
    /**
     * 老师获取任务概览
     */
    String TEACHER_GET_OVERVIEW_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview?page=%d&size=%d&sort=%d";

    /**
     * 获取单个学生选择类型题目的作答
     */
    String TEACHER_GET_SINGLE_STUDENT_CHOICE_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/selector/tasks/%s/answers/%s";

    /**
     * 老师授权历史相应展开的详情页面
     */
    String TEACHER_GET_STUDENT_ANSWER_LIST_V3 = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/question/detail";

    /**
     * 问答题目的自评列表
     */
    String TEACHER_GET_SELF_COMMENT_LIST_V3 = VERSION_CODE_V3 + "/classrooms/%s/desktops/%s/question/tasks/%s/self_comment_list";

    /**
     * 问答题目学生点赞状况
     */
    String TEACHER_GET_STUDENT_LIKE_DETAIL_V3 = VERSION_CODE_V3 + "/students/%d/classrooms/%s/desktops/%s/question/tasks/%s/like_list";

    /**
     * 老师获得需要修改的学生列表
     */
    String TEACHER_GET_MODIFY_STUDENT_LIST_V3 = VERSION_CODE_V3 + "/teacher/%d/classrooms/%s/desktops/%s/question/tasks/%s/modify_list";
    /**
     * Teacher is %d; classroom, desktop and task are %s. The segment is /completion/, not the
     * /question/ used by the paths just above.
     */
    String TEACHER_GET_REMARK_STUDENT_ANSWER_LIST_V3 = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/desktops/%s/completion/tasks/%s/answers/tag";

    /**
     * 老师开启关闭最终评价
     */
    String TEACHER_POST_OPEN_FINAL_COMMENT = REQUEST_PATH + VERSION_CODE_V1 + "/question/openFinal";
    /**
     * Has no placeholders and pairs with TEACHER_POST_OPEN_FINAL_COMMENT; both start with
     * REQUEST_PATH.
     */
    String TEACHER_POST_CLOSE_FINAL_COMMENT = REQUEST_PATH + VERSION_CODE_V1 + "/question/closeFinal";


    /**
     * 老师获得选择类型单个选项的学生
     */
    String TEACH_GET_STUDENT_NAME = VERSION_CODE_V1 + "/selector/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/options/%s";

    /**
     * 老师选择类型题目控制
     */
    String TEACHER_GET_SELECTOR_CONTROLLER = VERSION_CODE_V1 + "/selector/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/";

    /**
     * 老师开始修改
     */
    String TEACHER_POST_START_MODIFY = REQUEST_PATH + VERSION_CODE_V1 + "/question/startModify";

    /**
     * 老师开关提交、取消批改、发送回复、更新标签
     */
    String TEACHER_POST_ALLOW_SUBMIT = REQUEST_PATH + VERSION_CODE_V1 + "/question/switchQuestion";
    /**
     * Has no placeholders and shares the /question/ prefix with TEACHER_POST_ALLOW_SUBMIT.
     */
    String TEACHER_POST_CANCEL_TO_CORRECT = REQUEST_PATH + VERSION_CODE_V1 + "/question/cancelCorrecting";
    String TEACHER_POST_SENDREPLY = REQUEST_PATH + VERSION_CODE_V1 + "/question/sendReply";
    String TEACHER_POST_UPDATE_TAG = REQUEST_PATH + VERSION_CODE_V1 + "/question/updateTag";

    /**
     * Takes two arguments, classroom and desktop, with no task or student segment.
     */
    String TEACHER_PUBLIC_RECORD_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/classrooms/%s/desktops/%s/class_record/publish_all";

    /**
     * Same two-argument classroom/desktop shape as TEACHER_PUBLIC_RECORD_V4, ending in
     * /publish_event.
     */
    String TEACHER_PUBLIC_SINGLE_RECORD_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/classrooms/%s/desktops/%s/class_record/publish_event";
    /**
     * The V5 form is keyed per student event and takes five arguments: student, classroom,
     * desktop, task, event.
     */
    String TEACHER_PUBLIC_SINGLE_RECORD_V5 = REQUEST_PATH + VERSION_CODE_V5 + "/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/public_stu";
    /**
     * Takes five arguments: teacher, classroom, desktop, task and class record id.
     */
    String TEACHER_SCORE = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s";
    /**
     * V4 twin of TEACHER_SCORE, with the same argument order.
     */
    String TEACHER_SCORE_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s";

    /**
     * 上传微课观看时长
     */
    String CWP_PLAYTIME_UPLOAD = REQUEST_PATH + VERSION_CODE_V1 + "/task/viewed/time";
    /**
     * CWP_PLAYTIME_UPLOAD has no placeholders and gives the same string as
     * TEACHER_GET_CWP_VIEWED_TIME. This V2 path takes classroom, desktop, task and an integral
     * student id. "c1", "d1", "k1", 5 end it with tasks/k1/stus/5/viewed/time.
     */
    String CWP_PLAYTIME_UPLOAD_NEW = REQUEST_PATH + VERSION_CODE_V2 + "/classrooms/%s/desktops/%s/tasks/%s/stus/%d/viewed/time";

    /**
     * 上传微课素材信息
     */
    String TEACHER_UPLOAD_MATERAIL_IMAGE_RECORD_INFO = REQUEST_PATH + VERSION_CODE_V1 + "/cwp/material";

    /**
     * 学生查看任务详情 V3
     */
    String STUDENT_GET_TASK_DETAIL_V3 = VERSION_CODE_V3 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0";
    /**
     * This simple detail path takes the student as %d and has no query. STUDENT_GET_TASK_DETAIL_V3
     * takes the student as %s and adds a checkLock %d.
     */
    String STUDENT_GET_SIMPLE_TASK_DETAIL_V3 = VERSION_CODE_V3 + "/students/%d/classrooms/%s/desktops/%s/tasks/%s/detail";
    /**
     * REQUEST_PATH + V1 with no placeholders, in the /completion/ group.
     */
    String STUDENT_GET_COMPLETION_CORRECT_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/completion/getResult";
    /**
     * The V2 form takes the student as %s; the V3 form below needs an integral value for %d.
     */
    String TEACHER_GET_SINGLE_STU_COMPLETION_ANSWER_V2 = VERSION_CODE_V2 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/students/%s";
    /**
     * The student id is %d. "t1", "c1", "d1", "k1", 5 give
     * "/api/v3/teachers/t1/classrooms/c1/desktops/d1/completion/tasks/k1/answers/students/5".
     */
    String TEACHER_GET_SINGLE_STU_COMPLETION_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/students/%d";

    /**
     * 填空题单空学生作答
     */
    String TEACHER_GET_SINGLE_BLANK_STU_ANSWER_V2 = VERSION_CODE_V2 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/indexes/%s";
    /**
     * V3 replaces the V2 indexes segment with an integral answer index plus paging. It takes four
     * %s, then three %d for index, page and size: seven arguments in all.
     */
    String TEACHER_GET_SINGLE_BLANK_STU_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answers/%d/optional?page=%d&size=%d";

    /**
     * 填空题批改统计、批改并获取下一个学生作答
     */
    String TEACHER_GET_CORRECTION_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/statistic/correction";
    /**
     * Teacher is %d, then classroom, desktop and task as %s.
     */
    String STUDENT_CORRECT_AND_GET_NEXT_STUDENT_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/desktops/%s/completion/tasks/%s/answers/correcting/next";

    /**
     * 学生首页课程
     */
    String STUDENT_HOME_ALL = VERSION_CODE_V2 + "/students/%d/homeClassrooms/";

    //    ----------------------------掌妙点--------------------------------
    String MARKPOINTS_CHOICE = REQUEST_PATH + VERSION_CODE_V1 + "/cwp_mark_points/choice/%d";

    /**
     * 标记优质回答/感谢
     **/
    String MARK_GOOD_QUALITY_AND_THANK = REQUEST_PATH + VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/tag";

    /**
     * 群交互删除问题
     **/
    String NEW_WENDA_DELETE_QUESTION = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions";

    /**
     * 群交互删除回答
     **/
    String NEW_WENDA_DELETE_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/users/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/answers/%s";

    /**
     * 群交互置顶回答
     **/
    String NEW_WENDA_TOP_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/userIds/%s/classroomIds/%s/desktopIds/%s/taskIds/%s/questions/%s/answers/%s/top_operation";

    /**
     * 群交互点赞问题
     **/
    String NEW_WENDA_ZAN_QUESTION = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/like_operation";

    /**
     * 群交互点赞回答
     **/
    String NEW_WENDA_ZAN_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/userIds/%s/classroomIds/%s/desktopIds/%s/taskIds/%s/questions/%s/answers/%s/like_operation";

    /**
     * 群交互推荐问题
     **/
    String NEW_WENDA_RECOMMEND_QUESTION = REQUEST_PATH + VERSION_CODE_V1 + "/users/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/recommend_operation";

    /**
     * 群交互收藏问题
     **/
    String NEW_WENDA_COLLECTION_QUESTION = REQUEST_PATH + VERSION_CODE_V1 + "/users/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/collect_operation";


    /**
     * 评论群交互回答
     **/
    String NEW_WENDA_COMMENT_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/userIds/%s/classroomIds/%s/desktopIds/%s/taskIds/%s/questions/%s/answers/%s/comment";

    /**
     * 回答问题
     **/
    String NEW_WENDA_ANSWER_QUESTION = REQUEST_PATH + VERSION_CODE_V1 + "/users/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/answer";

    /**
     * 老师评判回答
     **/
    String TEA_JUDGE_WENDA = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/replys/%s/judge";

    /**
     * 老师发起问答
     **/
    String TEA_START_WENDA = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswer/";
    /**
     * 老师回复学生问题
     */
    String TEA_ANSWER_WENDA = REQUEST_PATH + VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/replys/teacher";

    /**
     * Has no placeholders. TEACHER_GET_STUDENT_COMPLETION_ANSWER has the same expression, so both
     * give the same string.
     */
    String STUDENT_POST_SUBMIT_COMPLETION_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/completion/completionAnswer";

    /**
     * The last slot is %d, for the student. Its text is the same as
     * STUDENT_POST_COMPLETION_MODIFY_ANSWER_V3.
     */
    String STUDENT_POST_SUBMIT_COMPLETION_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/%d";

    /**
     * Fixed completion path with REQUEST_PATH and no placeholders.
     */
    String TEACHER_POST_CREATE_COMPLETION = REQUEST_PATH + VERSION_CODE_V1 + "/completion/completion";

    /**
     * Has no placeholders and sits next to TEACHER_POST_CREATE_COMPLETION under /completion/.
     */
    String TEACHER_POST_SET_COMPLETION_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/completion/setAnswer";

    /**
     * In the /question/ group, with no placeholders.
     */
    String TEACHER_POST_SAVE_TEMP_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/question/uploadTempAnswer";

    String TEACHER_POST_HELP_TO_CORRECT = REQUEST_PATH + VERSION_CODE_V1 + "/question/helpToCorrect";

    /**
     * Takes a single task id placeholder and has no REQUEST_PATH, unlike the /question/ paths
     * beside it.
     */
    String TEACHER_POST_UPDATE_LOOK_ANSWER_LIST_PERMISSION_LIST_V1 = VERSION_CODE_V1 + "/question/updateStuSearch/task/%s";

    /**
     * Has no placeholders; the V3 form below carries the ids in the path.
     */
    String STUDENT_POST_COMPLETION_MODIFY_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/completion/modify";

    /**
     * Same expression as STUDENT_POST_SUBMIT_COMPLETION_ANSWER_V3, including the trailing %d.
     */
    String STUDENT_POST_COMPLETION_MODIFY_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/%d";

    /**
     * Completion counterpart of TEACHER_POST_START_MODIFY, with no placeholders.
     */
    String TEACHER_POST_COMPLETION_START_MODIFY = REQUEST_PATH + VERSION_CODE_V1 + "/completion/startModify";

    /**
     * Same expression as STUDENT_POST_SUBMIT_COMPLETION_ANSWER.
     */
    String TEACHER_GET_STUDENT_COMPLETION_ANSWER = REQUEST_PATH + VERSION_CODE_V1 + "/completion/completionAnswer";

    /**
     * Takes four arguments (classroom, desktop, task, student) and has no REQUEST_PATH.
     */
    String STU_CHECK_MATERIAL = VERSION_CODE_V1 + "/classrooms/%s/desktops/%s/tasks/%s/stus/%s/viewed";

    /**
     * Takes nine arguments: teacher, classroom, desktop and task as %s, then blank index, page,
     * size and type as %d, then content as %s. Content is written as given, with no URL encoding.
     * "t1", "c1", "d1", "k1", 2, 0, 20, 1, "x" end the path with
     * tasks/k1/blanks/2/?page=0&size=20&type=1&content=x.
     */
    String TEACHER_GET_COMPLETION_TOPIC_DETAIL = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/blanks/%d/?page=%d&size=%d&type=%d&content=%s";

    /**
     * Takes four arguments with teacher before student: teacher, student, classroom, desktop.
     */
    String STU_CLOUD_BEAN_SCORE_LIST = VERSION_CODE_V4 + "/cloudBean/teachers/%s/students/%s/classrooms/%s/desktops/%s/taskList";

    /**
     * REQUEST_PATH + V1 with no placeholders. Its student-side neighbour STUDENT_SEARCH_CLASSROOM
     * is a literal V2 path.
     */
    String TEACHER_SEARCH_CLASSROOM = REQUEST_PATH + VERSION_CODE_V1 + "/tea/search/classroom";

    String TEACHER_GET_APPLY_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/classroom/apply";

    /**
     * Takes seven arguments: four %s ids, then blank index, page and size as %d.
     */
    String TEACHER_GET_COMPLETION_TOPIC_WRONG_ANSWERS = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/blanks/%d/wrong?page=%d&size=%d";

    String TECHER_GET_CLASSROOM_ONE = REQUEST_PATH + VERSION_CODE_V1 + "/tea/classroom/one";

    /**
     * Takes two classroom ids, in the order they appear around /between/.
     */
    String TEACHER_IMPORT_TASK_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/classroom/%s/between/%s/copy/task";

    /**
     * Takes one classroom id.
     */
    String TEACHER_IMPORT_GET_TASK_LIST = REQUEST_PATH + VERSION_CODE_V1 + "/classroom/%s/backup/task";

    // 群交互问题列表、详情与状态
    String NEW_WENDA_DETAIL_STUDENT = VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/detail";
    /**
     * Teacher detail mirrors NEW_WENDA_DETAIL_STUDENT with /teachers/ in place of /students/, and
     * takes five arguments.
     */
    String NEW_WENDA_DETAIL_TEA = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/detail";
    /**
     * The list paths take four arguments (user, classroom, desktop, task) and no question id.
     */
    String NEW_WENDA_LIST_STU = VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/questions";
    String NEW_WENDA_LIST_TEA = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions";
    /**
     * Takes five arguments, ending with the question id.
     */
    String NEW_WENDA_SINGLE_INFO = VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/single_info";
    /**
     * Takes four arguments and no question id.
     */
    String NEW_WENDA_TEA_SET_STATUS = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/change_switch";
    /**
     * A fifth argument fills classId in the query, after the four path ids.
     */
    String NEW_WENDA_STATUS_OVERVIEW = VERSION_CODE_V1 + "/users/%s/classrooms/%s/desktops/%s/tasks/%s/overview?classId=%s";

    /**
     * Takes five arguments: student, classroom, desktop, task, class record. The suffix matches
     * TEACHER_SCORE but sits under /students/.
     */
    String STUDENT_SAVE_CORRECT_NOTE = REQUEST_PATH + VERSION_CODE_V1 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s";
    /**
     * V4 twin of STUDENT_SAVE_CORRECT_NOTE, with the same argument order.
     */
    String STUDENT_SAVE_CORRECT_NOTE_V4 = REQUEST_PATH + VERSION_CODE_V4 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s";


    /**
     * 基本跳转的 分页或者滑动到底部的加载数量
     */
    public static final int PAGE_SIZE = 20;

}
