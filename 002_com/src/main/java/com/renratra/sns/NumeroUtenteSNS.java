package com.renratra.sns;

/**
 * Esta classe fornece um método para 'limpar' uma dada string de um nº de utente (SNS), removendo
 * todos os caracteres não numéricos. Para <b>NÃO-NULL, NÃO-EMPTY</b>, retorna um Long. O objectivo
 * é que todos os números de SNS tenham um formato único.
 *
 */
public class NumeroUtenteSNS
{
	public static String cleanAsString(String sns)
	{
		String newSns = null;
		
		if (sns!=null)
		{
			// Strips every non-digit, so "123456789RTOS" becomes "123456789". Null stays null.
			newSns = sns.replaceAll("[^0-9]*", "");
		}
		
		return newSns;
	}
	
	public static Number clean(String sns)
	{
		Long number = null;
		
		sns = cleanAsString(sns);
		
		// Null or digit-free input gives null. More than 19 digits overflow Long and throw
		// NumberFormatException.
		if (sns != null && !sns.isEmpty())
		{
			number = new Long(sns);
		}
		
		return number;
	}
	
	public static void main(String[] args)
	{
		String sns = "123456789RTOS";
		
		System.out.println(sns + "->" + clean(sns));
	}
}
