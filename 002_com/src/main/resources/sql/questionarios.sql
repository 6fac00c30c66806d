-- Questionnaires, read and written by questionarios.QuestionarioProvider: a questionnaire has
-- groups of questions; each question has an answer (resposta) of tipo CHAR (text), INT (number)
-- or another value (a set of elements, one choice when multiplos = 'n', else several).
-- A filled questionnaire is a qst_resposta_questionario row; its answers hang from it.
CREATE TABLE IF NOT EXISTS qst_questionario (
	id serial PRIMARY KEY,
	descricao varchar(255)
);
CREATE TABLE IF NOT EXISTS qst_grupo (
	id serial PRIMARY KEY,
	questionario_id integer NOT NULL REFERENCES qst_questionario,
	descricao varchar(255)
);
CREATE TABLE IF NOT EXISTS qst_questao (
	id serial PRIMARY KEY,
	grupo_id integer NOT NULL REFERENCES qst_grupo,
	ordem integer,
	texto varchar(1024)
);
CREATE TABLE IF NOT EXISTS qst_resposta (
	id serial PRIMARY KEY,
	questao_id integer NOT NULL REFERENCES qst_questao,
	tipo varchar(16)
);
CREATE TABLE IF NOT EXISTS qst_set (
	id serial PRIMARY KEY,
	resposta_id integer NOT NULL REFERENCES qst_resposta,
	multiplos char(1) NOT NULL DEFAULT 'n'
);
CREATE TABLE IF NOT EXISTS qst_elemento (
	id serial PRIMARY KEY,
	set_id integer NOT NULL REFERENCES qst_set,
	ordem integer,
	texto varchar(1024)
);
CREATE TABLE IF NOT EXISTS qst_resposta_questionario (
	id serial PRIMARY KEY,
	user_id integer,
	questionario_id integer NOT NULL REFERENCES qst_questionario,
	data timestamp NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS qst_resposta_text (
	id serial PRIMARY KEY,
	resposta_id integer NOT NULL REFERENCES qst_resposta,
	resposta_questionario_id integer NOT NULL REFERENCES qst_resposta_questionario,
	resposta_texto text,
	valor_int integer
);
CREATE TABLE IF NOT EXISTS qst_resposta_radio (
	id serial PRIMARY KEY,
	set_id integer NOT NULL REFERENCES qst_set,
	resposta_id integer NOT NULL REFERENCES qst_resposta,
	resposta_questionario_id integer NOT NULL REFERENCES qst_resposta_questionario,
	resposta_radio integer REFERENCES qst_elemento
);
CREATE TABLE IF NOT EXISTS qst_resposta_check (
	id serial PRIMARY KEY,
	set_id integer NOT NULL REFERENCES qst_set,
	resposta_id integer NOT NULL REFERENCES qst_resposta,
	resposta_questionario_id integer NOT NULL REFERENCES qst_resposta_questionario,
	resposta_check integer REFERENCES qst_elemento
);
