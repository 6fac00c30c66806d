-- A questionnaire of one group: a text, a number, a single-choice and a multiple-choice question.
INSERT INTO qst_questionario (id, descricao) VALUES (1, 'Exemplo');
INSERT INTO qst_grupo (id, questionario_id, descricao) VALUES (1, 1, 'Geral');
INSERT INTO qst_questao (id, grupo_id, ordem, texto) VALUES (4, 1, 4, 'Desportos'), (1, 1, 1, 'Nome'), (2, 1, 2, 'Idade'), (3, 1, 3, 'Fuma?');
INSERT INTO qst_resposta (id, questao_id, tipo) VALUES (1, 1, 'CHAR'), (2, 2, 'INT'), (3, 3, 'SET'), (4, 4, 'SET');
INSERT INTO qst_set (id, resposta_id, multiplos) VALUES (1, 3, 'n'), (2, 4, 's');
INSERT INTO qst_elemento (id, set_id, ordem, texto) VALUES (2, 1, 2, 'Não'), (1, 1, 1, 'Sim'), (3, 2, 1, 'Futebol'), (4, 2, 2, 'Natação'), (5, 2, 3, 'Ténis');
