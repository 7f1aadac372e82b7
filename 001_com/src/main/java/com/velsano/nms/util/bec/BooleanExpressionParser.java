/*
 * Splits an expression string into two ordered lists. One holds Operator objects, brackets
 * included. The other holds Operand objects containing the raw text between operators. The pairing
 * between them is kept only by order, and the calculator rebuilds it. The fields are never
 * cleared, so a second parseExpression call adds to the earlier results.
 */
package com.velsano.nms.util.bec;

import java.util.ArrayList;

public class BooleanExpressionParser
{
	protected ArrayList<Operator> m_Operators = new ArrayList<Operator>();

	protected ArrayList<Operand> m_Operands = new ArrayList<Operand>();

	/**
	 * These are exactly the characters handled by the switch. Any other character, spaces
	 * included, becomes part of an operand's text.
	 */
	protected String m_Prefixes = "()&|!=><";

	protected String trimExpression( String bexp )
	{
		String tempstr = bexp.trim();
		if ( tempstr.startsWith( "(" ) )
		{
			// Strips the outer pair only when the first ")" is the last character: "(A&&B)"
			// becomes "A&&B", while "(A)&&(B)" is left unchanged.
			if ( tempstr.indexOf( ")" ) == tempstr.length() - 1 )
			{
				tempstr = tempstr.substring( 1, tempstr.length() - 1 );
			}
		}
		return tempstr;
	}

	public boolean parseExpression( String bexp ) throws ParserException
	{
		int lbc = 0;
		int rbc = 0;

		bexp = trimExpression( bexp );

		char c;
		int len = bexp.length();
		StringBuffer buff;

		int i = 0;

		while ( i < len )
		{
			c = bexp.charAt( i );
			// Rejecting an operator character in the final position also keeps the charAt(i + 1)
			// lookahead below within bounds.
			if ( i == len - 1 && "&|!=><".indexOf( c ) != -1 )
				throw new ParserException( "Invalid expression: Unsupport operator at " + i, i );
			switch ( c )
			{
				case '(':
					m_Operators.add( new Bracket( Bracket.LEFT ) );
					lbc++;
					break;
				case ')':
					m_Operators.add( new Bracket( Bracket.RIGHT ) );
					rbc++;
					break;
				case '&':
					if ( bexp.charAt( i + 1 ) == '&' )
						m_Operators.add( new AndOperator() );
					else
						throw new ParserException( "Invalid expression: Unsupport operator at " + i, i );
					i++;
					break;
				case '|':
					if ( bexp.charAt( i + 1 ) == '|' )
						m_Operators.add( new OrOperator() );
					else
						throw new ParserException( "Invalid expression: Unsupport operator at " + i, i );
					i++;
					break;
				case '!':
					// A lone '!' becomes the unary NotOperator; "!=" consumes both characters.
					if ( bexp.charAt( i + 1 ) == '=' )
					{
						m_Operators.add( new NotEqualOperator() );
						i++;
					}
					else
						m_Operators.add( new NotOperator() );
					break;
				case '=':
					if ( bexp.charAt( i + 1 ) == '=' )
						m_Operators.add( new EqualOperator() );
					else
						throw new ParserException( "Invalid expression: Unsupport operator at " + i, i );
					i++;
					break;
				case '>':
					if ( bexp.charAt( i + 1 ) == '=' )
					{
						m_Operators.add( new MoreEqualOperator() );
						i++;
					}
					else
						m_Operators.add( new MoreOperator() );
					break;
				case '<':
					if ( bexp.charAt( i + 1 ) == '=' )
					{
						m_Operators.add( new LessEqualOperator() );
						i++;
					}
					else
						m_Operators.add( new LessOperator() );
					break;
				default:
					// collect an operand up to the next operator character
					buff = new StringBuffer();
					while ( ( m_Prefixes.indexOf( c ) == -1 ) && ( i < len - 1 ) )
					{
						buff.append( c );
						i++;
						c = bexp.charAt( i );
					}
					// The loop stopped on an operator character, so step back and let the outer
					// i++ land on it.
					if ( i < len - 1 )
					{
						i--;
					}
					else
					{
						// At the final index the last character belongs to the operand, unless it
						// is an operator character such as ")", which is then revisited.
						if ( m_Prefixes.indexOf( c ) == -1 )
						{
							buff.append( c );
						}
						else
						{
							i--;
						}
					}
					m_Operands.add( new Operand( new String( buff ) ) );
					break;
			}
			i++;
		}
		// Only the counts are compared, so ")(" passes this check.
		if ( lbc != rbc )
		{
			throw new ParserException( "Invalid expression: Unclosed brackets!" );
		}
		return true;
	}

	public ArrayList<Operator> getOperators()
	{
		return m_Operators;
	}

	public ArrayList<Operand> getOperands()
	{
		return m_Operands;
	}
}
