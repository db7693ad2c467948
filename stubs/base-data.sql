-- Stand-in for the platform's base data and attention list (outside data that can't be had): load with  mariadb -uroot < stubs/base-data.sql
SET NAMES utf8mb4;

DROP DATABASE IF EXISTS velvavia_base;
CREATE DATABASE velvavia_base CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
DROP DATABASE IF EXISTS velvavia_gzgh;
CREATE DATABASE velvavia_gzgh CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE DATABASE IF NOT EXISTS txth CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;

-- organisations: colleges and classes
CREATE TABLE velvavia_base.core_mode_organ (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  no VARCHAR(64),
  name VARCHAR(128),
  type VARCHAR(32),
  parent_no VARCHAR(64),
  is_used INT DEFAULT 1,
  is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE velvavia_base.core_job (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(128),
  is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE velvavia_base.core_job_user (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  job_id VARCHAR(64),
  user_id VARCHAR(64),
  ext1 VARCHAR(255),
  ext2 VARCHAR(255),
  is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE velvavia_base.core_user (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  no VARCHAR(64),
  name VARCHAR(128),
  sex VARCHAR(8),
  enum_type VARCHAR(8),
  type_id VARCHAR(64),
  department_no VARCHAR(64),
  department_name VARCHAR(128),
  campus_no VARCHAR(64),
  campus_name VARCHAR(128),
  avatar VARCHAR(255),
  is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE velvavia_base.core_user_student (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  user_id VARCHAR(64),
  grade VARCHAR(32),
  major_no VARCHAR(64),
  major_name VARCHAR(128),
  class_no VARCHAR(64),
  class_name VARCHAR(128),
  fdy_no VARCHAR(64),
  is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

-- the attention list
CREATE TABLE velvavia_gzgh.gzgh_student (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  user_id VARCHAR(64),
  hierarchy VARCHAR(32),
  no VARCHAR(64),
  name VARCHAR(128),
  sex INT,
  department_no VARCHAR(64),
  department_name VARCHAR(128),
  teacher_no VARCHAR(64),
  enum_type VARCHAR(8),
  is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

-- the framework's enum table (talk sources)
DROP TABLE IF EXISTS txth.core_config_enum;
CREATE TABLE txth.core_config_enum (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(128),
  sort INT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

INSERT INTO txth.core_config_enum (id, name, sort) VALUES
  ('src_daily', '日常谈心', 1),
  ('src_warning', '预警谈话', 2),
  ('src_parent', '家校沟通', 3);

INSERT INTO velvavia_base.core_mode_organ (id, no, name, type, parent_no, is_used, is_deleted) VALUES
  ('C01', 'C01', '计算机学院', 'college', NULL, 1, 0),
  ('C02', 'C02', '机械学院', 'college', NULL, 1, 0),
  ('C03', 'C03', '已撤销学院', 'college', NULL, 0, 0),
  ('C0101', 'C0101', '计科2401', 'class', 'C01', 1, 0),
  ('C0201', 'C0201', '机械2401', 'class', 'C02', 1, 0);

INSERT INTO velvavia_base.core_job (id, name, is_deleted) VALUES
  ('school_leader', '校领导', 0),
  ('depart_leader', '学院领导', 0),
  ('class_fdy', '辅导员', 0),
  ('class_bzr', '班主任', 0),
  ('1798333443615821825', '谈心谈话管理员', 0);

INSERT INTO velvavia_base.core_user (id, no, name, sex, enum_type, type_id, department_no, department_name, campus_no, campus_name, avatar, is_deleted) VALUES
  ('u_leader', 'T001', '王校长', '1', '3', NULL, 'C01', '计算机学院', NULL, NULL, NULL, 0),
  ('u_dleader', 'T002', '李院长', '1', '3', NULL, 'C01', '计算机学院', NULL, NULL, NULL, 0),
  ('u_admin', 'T003', '赵管理', '0', '3', NULL, 'C02', '机械学院', NULL, NULL, NULL, 0),
  ('u_fdy1', 'T101', '陈辅导', '0', '3', NULL, 'C01', '计算机学院', NULL, NULL, NULL, 0),
  ('u_fdy2', 'T102', '刘辅导', '1', '3', NULL, 'C02', '机械学院', NULL, NULL, NULL, 0),
  ('u_nojob', 'T999', '孙无岗', '1', '3', NULL, 'C01', '计算机学院', NULL, NULL, NULL, 0),
  ('s1', 'S001', '张一', '1', '1', '1583021803099672572', 'C01', '计算机学院', 'K1', '主校区', NULL, 0),
  ('s2', 'S002', '张二', '0', '1', '1583021803099672572', 'C01', '计算机学院', 'K1', '主校区', NULL, 0),
  ('s3', 'S003', '张三', '1', '1', '1583021803099672572', 'C01', '计算机学院', 'K1', '主校区', NULL, 0),
  ('s4', 'S004', '张四', '0', '1', '1583021803099672572', 'C01', '计算机学院', 'K1', '主校区', NULL, 0),
  ('s5', 'S005', '王五', '1', '1', '1583021803099672572', 'C02', '机械学院', 'K1', '主校区', NULL, 0),
  ('s6', 'S006', '王六', '0', '1', '1583021803099672572', 'C02', '机械学院', 'K1', '主校区', NULL, 0),
  ('s7', 'S007', '王七', '1', '1', '1583021803099672572', 'C02', '机械学院', 'K1', '主校区', NULL, 0);

INSERT INTO velvavia_base.core_user_student (id, user_id, grade, major_no, major_name, class_no, class_name, fdy_no, is_deleted) VALUES
  ('us1', 's1', '2024', 'M01', '计算机科学', 'C0101', '计科2401', 'T101', 0),
  ('us2', 's2', '2024', 'M01', '计算机科学', 'C0101', '计科2401', 'T101', 0),
  ('us3', 's3', '2024', 'M01', '计算机科学', 'C0101', '计科2401', 'T101', 0),
  ('us4', 's4', '2024', 'M01', '计算机科学', 'C0101', '计科2401', 'T101', 0),
  ('us5', 's5', '2024', 'M02', '机械工程', 'C0201', '机械2401', 'T102', 0),
  ('us6', 's6', '2024', 'M02', '机械工程', 'C0201', '机械2401', NULL, 0),
  ('us7', 's7', '2024', 'M02', '机械工程', 'C0201', '机械2401', 'T102', 0);

INSERT INTO velvavia_base.core_job_user (id, job_id, user_id, ext1, ext2, is_deleted) VALUES
  ('ju_leader', 'school_leader', 'u_leader', NULL, NULL, 0),
  ('ju_dleader', 'depart_leader', 'u_dleader', 'C01', NULL, 0),
  ('ju_admin', '1798333443615821825', 'u_admin', 'C02', NULL, 0),
  ('ju_fdy1', 'class_fdy', 'u_fdy1', 'C01', 'C0101', 0),
  ('ju_fdy2', 'class_fdy', 'u_fdy2', 'C02', 'C0201', 0),
  ('ju_old', 'class_fdy', 'u_fdy2', 'C01', 'C0101', 1);

-- attention list: s7 only as a deleted row, gx1 has an enum_type outside the filter
INSERT INTO velvavia_gzgh.gzgh_student (id, user_id, hierarchy, no, name, sex, department_no, department_name, teacher_no, enum_type, is_deleted) VALUES
  ('g1', 's1', '红色', 'S001', '张一', 1, 'C01', '计算机学院', 'T101', '1', 0),
  ('g2', 's2', '黄色', 'S002', '张二', 0, 'C01', '计算机学院', 'T101', '1', 0),
  ('g3', 's3', '蓝色', 'S003', '张三', 1, 'C01', '计算机学院', 'T101', '1', 0),
  ('g4', 's4', '未关注', 'S004', '张四', 0, 'C01', '计算机学院', 'T101', '1', 0),
  ('g5', 's5', '红色', 'S005', '王五', 1, 'C02', '机械学院', 'T102', '1', 0),
  ('g6', 's6', '蓝色', 'S006', '王六', 0, 'C02', '机械学院', '', '1', 0),
  ('g7_deleted', 's7', '红色', 'S007', '王七', 1, 'C02', '机械学院', 'T102', '1', 1),
  ('gx1', 'u_x', '红色', 'X001', '某甲', 1, 'C01', '计算机学院', 'T101', '9', 0);
