-- Table that DBLogger1 writes one row into per message (EvoSqlHandlerImpl1 builds the insert).
-- Load it into the logging database: psql -h 127.0.0.1 -U postgres -d evo_logging -f evo_log.sql
CREATE TABLE evo_log (
	id serial PRIMARY KEY,
	computer varchar(255),
	java_version varchar(64),
	user_id integer,
	username varchar(255),
	software_name varchar(255),
	software_version varchar(64),
	log text,
	project varchar(255),
	total_memory bigint,
	free_memory bigint,
	os_version varchar(64),
	level varchar(32),
	project_name varchar(255),
	project_version varchar(64),
	throwable text,
	database_version varchar(64)
);
