-- Sample rows of the host platform's database: one budget model with two items and a version,
-- and the 'fptoken' setting pointing at the token API stand-in of the local server.
insert into tb_cubedef (objcode, objname, dr) values ('YS01', '费用预算', 0);
insert into bd_inoutbusiclass (code, name, dr) values ('6601', '差旅费', 0);
insert into bd_inoutbusiclass (code, name, dr) values ('6602', '办公费', 0);
insert into tb_version (objcode, objname, dr) values ('V1', '正式版', 0);

insert into tb_cube_YS01 values ('C0001', '0101', '2024', '6601', 'V1', 'Budget', 100000);
insert into tb_cube_YS01 values ('C0002', '0101', '2024', '6601', 'V1', 'CORPYS0003', 100000);
insert into tb_cube_YS01 values ('C0003', '0101', '2024', '6601', 'V1', 'CORPYS0000', 60000);
insert into tb_cube_YS01 values ('C0004', '0101', '2024', '6601', 'V1', 'Actual', 30000);
insert into tb_cube_YS01 values ('C0005', '0101', '2024', '6601', 'V1', 'PreActual', 10000);
insert into tb_cube_YS01 values ('C0006', '0101', '2024', '6602', 'V1', 'Budget', 50000);
insert into tb_cube_YS01 values ('C0007', '0101', '2024', '6602', 'V1', 'CORPYS0003', 50000);
insert into tb_cube_YS01 values ('C0008', '0101', '2024', '6602', 'V1', 'CORPYS0000', 25000);
insert into tb_cube_YS01 values ('C0009', '0101', '2024', '6602', 'V1', 'Actual', 20000);
insert into tb_cube_YS01 values ('C0010', '0101', '2024', '6602', 'V1', 'PreActual', 5000);

insert into pub_sysinittemp (initcode, defaultvalue) values ('fptoken',
	'{"appId":"app1001","cid":"cid2001","secret":"s3cr3t-local","url":"http://127.0.0.1:8090/api/invoiceApi/token/buildToken"}');
