-- Tables of the host platform's database that this code reads and writes.

-- budget models
create table tb_cubedef (
	objcode varchar(50) not null,
	objname varchar(200) not null,
	dr int default 0
);

-- budget items
create table bd_inoutbusiclass (
	code varchar(50) not null,
	name varchar(200) not null,
	dr int default 0
);

-- budget versions
create table tb_version (
	objcode varchar(50) not null,
	objname varchar(200) not null,
	dr int default 0
);

-- one cube table per budget model, named tb_cube_ + tb_cubedef.objcode; this is the one of model YS01
create table tb_cube_YS01 (
	pk_obj varchar(20) primary key,
	code_entity varchar(50) not null,
	pk_year varchar(4) not null,
	code_measure varchar(50) not null,
	code_version varchar(50) not null,
	code_mvtype varchar(50) not null,
	value decimal(28, 8)
);

-- system settings
create table pub_sysinittemp (
	initcode varchar(50) primary key,
	defaultvalue varchar(2000)
);
