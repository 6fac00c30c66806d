CREATE FUNCTION plain ( @text nvarchar(max) )
RETURNS varchar(max)
AS
BEGIN
	RETURN LOWER( CAST( @text AS varchar(max) ) COLLATE SQL_Latin1_General_CP1253_CI_AI );
END;
