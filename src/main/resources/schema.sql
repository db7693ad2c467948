-- the service's own tables, applied at start (spring.sql.init)
CREATE TABLE IF NOT EXISTS txth_record (
    id          VARCHAR(64)  NOT NULL PRIMARY KEY,
    source      VARCHAR(64),
    source_id   VARCHAR(64),
    type        VARCHAR(32),
    teacher_name VARCHAR(64),
    teacher_id  VARCHAR(64),
    teacher_no  VARCHAR(64),
    place_type  VARCHAR(64),
    place       VARCHAR(255),
    theme       VARCHAR(255),
    talk_time   DATETIME,
    content     TEXT,
    annex       VARCHAR(1024),
    annex_name  VARCHAR(1024),
    is_push     INT          NOT NULL DEFAULT 0,
    create_time DATETIME     DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME     DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    is_deleted  INT          DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS txth_record_student (
    id              VARCHAR(64) NOT NULL PRIMARY KEY,
    record_id       VARCHAR(64),
    sid             VARCHAR(64),
    sno             VARCHAR(64),
    stuname         VARCHAR(64),
    department_no   VARCHAR(64),
    department_name VARCHAR(128),
    major_no        VARCHAR(64),
    major_name      VARCHAR(128),
    class_no        VARCHAR(64),
    class_name      VARCHAR(128),
    campus_no       VARCHAR(64),
    campus_name     VARCHAR(128),
    parents         VARCHAR(128),
    hierarchy       VARCHAR(32),
    create_time     DATETIME    DEFAULT CURRENT_TIMESTAMP,
    update_time     DATETIME    DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    is_deleted      INT         DEFAULT 0,
    KEY idx_record_id (record_id),
    KEY idx_sno (sno)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS txth_talk_snapshot (
    id              VARCHAR(64) NOT NULL PRIMARY KEY,
    period_type     VARCHAR(16) NOT NULL,
    period_start    DATETIME(3) NOT NULL,
    period_end      DATETIME(3) NOT NULL,
    student_id      VARCHAR(64),
    student_no      VARCHAR(64) NOT NULL,
    student_name    VARCHAR(64),
    sex             INT,
    teacher_no      VARCHAR(64),
    teacher_name    VARCHAR(64),
    department_no   VARCHAR(64),
    department_name VARCHAR(128),
    major_no        VARCHAR(64),
    major_name      VARCHAR(128),
    class_no        VARCHAR(64),
    class_name      VARCHAR(128),
    hierarchy       VARCHAR(32),
    required_count  INT         DEFAULT 1,
    talked_count    INT         DEFAULT 0,
    snapshot_date   DATETIME,
    create_time     DATETIME    DEFAULT CURRENT_TIMESTAMP,
    update_time     DATETIME    DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    is_deleted      INT         DEFAULT 0,
    UNIQUE KEY uk_student_period (student_no, period_type, period_start)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS txth_college_sort (
    no   VARCHAR(64) NOT NULL PRIMARY KEY,
    sort INT
) DEFAULT CHARSET = utf8mb4;
