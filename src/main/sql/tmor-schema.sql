-- Schema of the sensor-network server on MariaDB: the tables of the entities in
-- com.jalmefen.sensors.hibernate.implementation, the view brickandvaluev and the stored
-- procedures behind the named queries of tmor-named-queries.hbm.xml.
-- Idempotent: load it into the database tmor as often as needed (scripts/setup.sh does).
-- Ids are case-sensitive (ascii_bin); times keep milliseconds (DATETIME(3)); columns are
-- named like the entity fields, as the entities have no @Column.

-- ---- bricks and their values
CREATE TABLE IF NOT EXISTS brickst (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	brickuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL,
	brickportid VARCHAR(16),
	pushpull VARCHAR(8),
	bricktype VARCHAR(16),
	cronschedule VARCHAR(64),
	actionrule VARCHAR(255),
	userdescription VARCHAR(255),
	status INT NOT NULL DEFAULT 0,
	picturename VARCHAR(255),
	INDEX (brickuniqueId), INDEX (pushpull), INDEX (status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- no foreign key to brickst: the program finds and deletes values whose brick is gone
CREATE TABLE IF NOT EXISTS bricksvaluet (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	bricksuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL,
	readingtype VARCHAR(32),
	readingvalue DECIMAL(20,6),
	inputtype INT NOT NULL DEFAULT 0,
	createdtimestamp DATETIME(3) NOT NULL,
	translatedvalue DECIMAL(20,6),
	INDEX (bricksuniqueId, createdtimestamp), INDEX (createdtimestamp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS brickshistovaluet (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	bricksuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL,
	readingtype VARCHAR(32),
	max DECIMAL(20,6), min DECIMAL(20,6), average DECIMAL(20,6), median DECIMAL(20,6), stddev DECIMAL(20,6),
	pctl20 DECIMAL(20,6), pctl40 DECIMAL(20,6), pctl60 DECIMAL(20,6), pctl80 DECIMAL(20,6),
	readingcount INT NOT NULL DEFAULT 0,
	readingday DATE NOT NULL,
	INDEX (bricksuniqueId, readingday)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---- publishing over SFTP
CREATE TABLE IF NOT EXISTS ftpservert (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	serverurl VARCHAR(255),
	serverip VARCHAR(64),
	port INT NOT NULL DEFAULT 0,
	user VARCHAR(128),
	password VARCHAR(2048),
	pathtowriteto VARCHAR(255),
	createdtimestamp DATETIME(3),
	status INT NOT NULL DEFAULT 0,
	userdescription VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS nmbricksftpservert (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	bricksuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	ftpserveruniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	typeoffileset INT NOT NULL DEFAULT 0,
	cronschedule VARCHAR(64),
	colorcode VARCHAR(7),
	INDEX (bricksuniqueId), INDEX (ftpserveruniqueId), INDEX (cronschedule)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---- ADC value mapping
CREATE TABLE IF NOT EXISTS adcvaluemappert (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	sensorname VARCHAR(255),
	connectedto VARCHAR(255),
	description VARCHAR(255),
	min_y DECIMAL(20,6),
	max_y DECIMAL(20,6),
	readingtype VARCHAR(32),
	colorcode VARCHAR(7),
	iterpolation INT NOT NULL DEFAULT 0,
	calculationorder INT NOT NULL DEFAULT 0,
	status INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS adcvaluexydatapointst (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	adcvaluemapperuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL,
	low_x INT NOT NULL DEFAULT 0,
	high_x INT NOT NULL DEFAULT 0,
	output_y DECIMAL(20,6),
	formulae VARCHAR(1024),
	INDEX (adcvaluemapperuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- the entity NmBrickAdcmappert names this table in mixed case; table names are case-sensitive here
CREATE TABLE IF NOT EXISTS nmBrickAdcmappert (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	bricksuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	adcvaluemapperuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	INDEX (bricksuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---- calibration
CREATE TABLE IF NOT EXISTS calibrationt (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	reference VARCHAR(255),
	createdtimestamp DATETIME(3),
	status INT NOT NULL DEFAULT 0,
	userdescription VARCHAR(255),
	picturename VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS nmbrickscalibrationt (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	bricksuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	calibrationuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	INDEX (bricksuniqueId, calibrationuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS calibrationvaluet (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	nmbrickscalibrationuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	readingvalue DECIMAL(20,6),
	calibrationvalue DECIMAL(20,6),
	type INT NOT NULL DEFAULT 0,
	createdtimestamp DATETIME(3),
	INDEX (nmbrickscalibrationuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---- rules and actions
CREATE TABLE IF NOT EXISTS rulet (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	bricksuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	rulelevel INT NOT NULL DEFAULT 0,
	ruledescription VARCHAR(255),
	operation VARCHAR(32),
	valuea DECIMAL(20,6),
	valueb DECIMAL(20,6),
	triggermethod INT NOT NULL DEFAULT 0,
	createdtimestamp DATETIME(3),
	INDEX (bricksuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS actiont (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	ruleuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	action INT NOT NULL DEFAULT 0,
	address VARCHAR(255),
	active BIT(1) NOT NULL DEFAULT 0,
	login VARCHAR(255),
	passwd VARCHAR(2048),
	oauthconsumerkey VARCHAR(2048),
	oauthconsumersecret VARCHAR(2048),
	oauthaccesstoken VARCHAR(2048),
	oauthaccesstokensecret VARCHAR(2048),
	portbrickuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	portbrickvalue DECIMAL(20,6),
	INDEX (ruleuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS actionlogt (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	ruleuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	actionuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	valueuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	actionsuccess INT NOT NULL DEFAULT 0,
	createdtimestamp DATETIME(3),
	INDEX (createdtimestamp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- direct rules of an XBee module: bricksuniqueId holds the bare 16-character address
CREATE TABLE IF NOT EXISTS brickdirectrulet (
	uniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	bricksuniqueId VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL,
	ruleId INT NOT NULL DEFAULT 0,
	ruledescription VARCHAR(255),
	event VARCHAR(32),
	compvaluea INT NOT NULL DEFAULT 0,
	compvalueow DECIMAL(20,6),
	operation INT NOT NULL DEFAULT 0,
	action VARCHAR(32),
	actionvalue INT NOT NULL DEFAULT 0,
	status INT NOT NULL DEFAULT 0,
	createdtimestamp DATETIME(3),
	INDEX (bricksuniqueId, ruleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---- result shapes of the procedures (never written; they let Hibernate validate the mapping)
CREATE TABLE IF NOT EXISTS statisticst (
	id VARCHAR(128) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	ofdate DATE, averages DECIMAL(20,6), max DECIMAL(20,6), min DECIMAL(20,6)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dummystatcountdatapointsperdayt (
	id VARCHAR(128) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	counted INT NOT NULL DEFAULT 0, ofdate DATE, description VARCHAR(255),
	bricktechid VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin, brickid VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dummyvaluestddevt (
	id VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	stddev DOUBLE NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dummyvaluecountofbrickst (
	id VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	count BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dummysensorlistt (
	id VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL PRIMARY KEY,
	techid VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin, brickid VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin,
	description VARCHAR(255), port VARCHAR(16), mode VARCHAR(8), type VARCHAR(16), val DECIMAL(20,6),
	lastreading DATETIME(3), schedule VARCHAR(64), actionrule VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---- every stored value with its brick (the data download pages through it); values whose
-- brick is gone are left out
CREATE OR REPLACE VIEW brickandvaluev AS
	SELECT v.uniqueId, v.bricksuniqueId, b.brickuniqueId AS brickuniqueid, b.userdescription, b.brickportid,
		b.bricktype, v.readingtype, v.readingvalue, v.translatedvalue, v.inputtype, v.createdtimestamp
	FROM bricksvaluet v JOIN brickst b ON b.uniqueId = v.bricksuniqueId;

-- ---- the procedures of the named queries; every row carries a unique id, as Hibernate
-- resolves rows by id
DELIMITER $$

-- every brick with its newest value (NULL when it has none)
DROP PROCEDURE IF EXISTS listAllSensorsWithLastValue $$
CREATE PROCEDURE listAllSensorsWithLastValue()
BEGIN
	SELECT b.uniqueId AS id, b.uniqueId AS techid, b.brickuniqueId AS brickid, b.userdescription AS description,
		b.brickportid AS port, b.pushpull AS mode, b.bricktype AS type, v.readingvalue AS val,
		v.createdtimestamp AS lastreading, b.cronschedule AS schedule, b.actionrule
	FROM brickst b LEFT JOIN bricksvaluet v ON v.uniqueId = (SELECT l.uniqueId FROM bricksvaluet l
		WHERE l.bricksuniqueId = b.uniqueId ORDER BY l.createdtimestamp DESC, l.uniqueId DESC LIMIT 1)
	ORDER BY b.uniqueId;
END $$

-- the number of values per brick id found in bricksvaluet (also ids whose brick is gone)
DROP PROCEDURE IF EXISTS getValueCountOfBricks $$
CREATE PROCEDURE getValueCountOfBricks()
BEGIN
	SELECT bricksuniqueId AS id, COUNT(*) AS count FROM bricksvaluet GROUP BY bricksuniqueId;
END $$

-- the number of values since Monday 00:00 of this week
DROP PROCEDURE IF EXISTS getValueCountOfDataPointsCurrentWeek $$
CREATE PROCEDURE getValueCountOfDataPointsCurrentWeek()
BEGIN
	SELECT 'currentweek' AS id, COUNT(*) AS count FROM bricksvaluet
	WHERE createdtimestamp >= CURDATE() - INTERVAL WEEKDAY(CURDATE()) DAY;
END $$

DROP PROCEDURE IF EXISTS getValueCountOfDataPointsTotal $$
CREATE PROCEDURE getValueCountOfDataPointsTotal()
BEGIN
	SELECT 'total' AS id, COUNT(*) AS count FROM bricksvaluet;
END $$

-- average, max and min per day of one brick (brickport is its uniqueId) from the day
-- days before the day of timestamp up to the end of that day, oldest day first
DROP PROCEDURE IF EXISTS calculateXDailyStatistics $$
CREATE PROCEDURE calculateXDailyStatistics(IN brickport VARCHAR(64), IN ts VARCHAR(32), IN days INT)
BEGIN
	SELECT CONCAT(bricksuniqueId, '_', DATE(createdtimestamp)) AS id, DATE(createdtimestamp) AS ofdate,
		AVG(readingvalue) AS averages, MAX(readingvalue) AS max, MIN(readingvalue) AS min
	FROM bricksvaluet
	WHERE bricksuniqueId = CONVERT(brickport USING ascii) COLLATE ascii_bin
		AND createdtimestamp >= DATE(ts) - INTERVAL days DAY AND createdtimestamp < DATE(ts) + INTERVAL 1 DAY
	GROUP BY bricksuniqueId, DATE(createdtimestamp) ORDER BY ofdate;
END $$

-- values per brick and day after 00:00 of the day days before timestamp up to timestamp,
-- newest day first; a brick with values in the window gets a 0 on the other days with data
DROP PROCEDURE IF EXISTS statisticsDailyDataPointProductionLastXDays $$
CREATE PROCEDURE statisticsDailyDataPointProductionLastXDays(IN ts VARCHAR(32), IN days INT)
BEGIN
	DECLARE upto DATETIME(3) DEFAULT CAST(ts AS DATETIME(3));
	DECLARE fromday DATETIME(3) DEFAULT DATE(upto - INTERVAL days DAY);
	SELECT CONCAT(k.bricksuniqueId, '_', d.ofdate) AS id, COALESCE(c.counted, 0) AS counted, d.ofdate,
		b.userdescription AS description, k.bricksuniqueId AS bricktechid, b.brickuniqueId AS brickid
	FROM (SELECT DISTINCT DATE(createdtimestamp) AS ofdate FROM bricksvaluet
			WHERE createdtimestamp > fromday AND createdtimestamp <= upto) d
		CROSS JOIN (SELECT DISTINCT bricksuniqueId FROM bricksvaluet
			WHERE createdtimestamp > fromday AND createdtimestamp <= upto) k
		LEFT JOIN (SELECT bricksuniqueId, DATE(createdtimestamp) AS ofdate, COUNT(*) AS counted FROM bricksvaluet
			WHERE createdtimestamp > fromday AND createdtimestamp <= upto GROUP BY bricksuniqueId, DATE(createdtimestamp)) c
			ON c.bricksuniqueId = k.bricksuniqueId AND c.ofdate = d.ofdate
		LEFT JOIN brickst b ON b.uniqueId = k.bricksuniqueId
	ORDER BY d.ofdate DESC, k.bricksuniqueId;
END $$

-- population standard deviation of a brick's values; no row when it has none
DROP PROCEDURE IF EXISTS getCalculateStdDevValuesForBrickUniqueID $$
CREATE PROCEDURE getCalculateStdDevValuesForBrickUniqueID(IN param1 VARCHAR(64))
BEGIN
	SELECT bricksuniqueId AS id, STDDEV_POP(readingvalue) AS stddev FROM bricksvaluet
	WHERE bricksuniqueId = CONVERT(param1 USING ascii) COLLATE ascii_bin GROUP BY bricksuniqueId;
END $$

-- the values of a brick on one day (yyyy-MM-dd), smallest value first
DROP PROCEDURE IF EXISTS findBrickValueForBrickUniqueIDandDate $$
CREATE PROCEDURE findBrickValueForBrickUniqueIDandDate(IN varbricksuniqueId VARCHAR(64), IN forthisdate VARCHAR(32))
BEGIN
	SELECT uniqueId, bricksuniqueId, readingtype, readingvalue, inputtype, createdtimestamp, translatedvalue
	FROM bricksvaluet
	WHERE bricksuniqueId = CONVERT(varbricksuniqueId USING ascii) COLLATE ascii_bin
		AND createdtimestamp >= DATE(forthisdate) AND createdtimestamp < DATE(forthisdate) + INTERVAL 1 DAY
	ORDER BY readingvalue, createdtimestamp, uniqueId;
END $$

-- the values of a brick not older than varlasttimestamp (yyyy-MM-dd HH:mm:ss.SSS), oldest first
DROP PROCEDURE IF EXISTS findBrickValueForBrickUniqueIDAfterTimestamp $$
CREATE PROCEDURE findBrickValueForBrickUniqueIDAfterTimestamp(IN varbricksuniqueId VARCHAR(64), IN varlasttimestamp VARCHAR(32))
BEGIN
	SELECT uniqueId, bricksuniqueId, readingtype, readingvalue, inputtype, createdtimestamp, translatedvalue
	FROM bricksvaluet
	WHERE bricksuniqueId = CONVERT(varbricksuniqueId USING ascii) COLLATE ascii_bin
		AND createdtimestamp >= CAST(varlasttimestamp AS DATETIME(3))
	ORDER BY createdtimestamp, uniqueId;
END $$

-- the newest value of a brick
DROP PROCEDURE IF EXISTS findLastValueForBrickUniqueID $$
CREATE PROCEDURE findLastValueForBrickUniqueID(IN varbricksuniqueId VARCHAR(64))
BEGIN
	SELECT uniqueId, bricksuniqueId, readingtype, readingvalue, inputtype, createdtimestamp, translatedvalue
	FROM bricksvaluet WHERE bricksuniqueId = CONVERT(varbricksuniqueId USING ascii) COLLATE ascii_bin
	ORDER BY createdtimestamp DESC, uniqueId DESC LIMIT 1;
END $$

-- the two newest values of a brick, newest first
DROP PROCEDURE IF EXISTS findLastTwoValueForBrickUniqueID $$
CREATE PROCEDURE findLastTwoValueForBrickUniqueID(IN varbricksuniqueId VARCHAR(64))
BEGIN
	SELECT uniqueId, bricksuniqueId, readingtype, readingvalue, inputtype, createdtimestamp, translatedvalue
	FROM bricksvaluet WHERE bricksuniqueId = CONVERT(varbricksuniqueId USING ascii) COLLATE ascii_bin
	ORDER BY createdtimestamp DESC, uniqueId DESC LIMIT 2;
END $$

DELIMITER ;
