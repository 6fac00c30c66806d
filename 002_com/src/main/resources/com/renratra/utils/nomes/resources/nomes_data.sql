INSERT INTO nomes ( nome, contagem_m, contagem_f, sexo ) VALUES
	( 'ANA', 0, 1200, 'F' ),
	( 'MARIA', 3, 5400, 'F' ),
	( 'INÊS', 0, 800, 'F' ),
	( 'JOÃO', 4100, 0, 'M' ),
	( 'JOSÉ', 3900, 2, 'M' ),
	( 'ANTÓNIO', 3500, 0, 'M' ),
	( 'RUI', 900, 0, 'M' );
