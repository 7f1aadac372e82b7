/*
 * Evaluates a boolean expression string against named variables. calculate parses the text, gives
 * each operand a value in validateVariables, and then runs a priority-driven evaluation with an
 * operator stack and an operand stack. The operand list works as a queue. A binary operator moves
 * its left operand onto the operand stack and takes its right operand from the front of the list.
 * Each intermediate result goes back to the list front as an operand named "temp". Registered
 * variables stay in the shared variable list across calls until setVariableList replaces it.
 */
package com.velsano.nms.util.bec;

import java.util.ArrayList;
import java.util.Stack;
import com.velsano.nms.util.Utilities;

public class BooleanExpressionCalculator
{
	protected VariableList m_VariableList = new DefaultVariableList();

	public BooleanExpressionCalculator()
	{}

	public void setVariableList( VariableList vl )
	{
		m_VariableList = vl;
	}

	public void registerVariable( String key, Object value )
	{
		this.m_VariableList.registerVariable( key, value );
	}

	/**
	 * Returns null when parseExpression returns false or the expression has no operand; a
	 * malformed expression throws ParserException instead.
	 */
	public Boolean calculate( String boolexp ) throws ParserException, CalculateException
	{
		// A new parser is needed for each call because a parser keeps appending to its own lists.
		BooleanExpressionParser parser = new BooleanExpressionParser();
		if ( parser.parseExpression( boolexp ) )
		{
			ArrayList operands = parser.getOperands();
			ArrayList operators = parser.getOperators();
			validateVariables( operands );
			return this.calculate( operands, operators );
		}
		else
		{
			return null;
		}
	}

	/**
	 * Values are chosen in this order: registered variable, number, the literals true or false
	 * (any case), and finally the raw text as a String. A variable named "true" or "12" therefore
	 * hides the literal.
	 */
	protected void validateVariables( ArrayList operands )
	{
		int c = operands.size();
		for ( int i = 0; i < c; i++ )
		{
			Operand op = ( Operand ) operands.get( i );
			String opname = op.getName();
			Object obj = m_VariableList.getVariableValue( opname );
			if ( obj != null )
			{
				op.setValue( obj );
			}
			else
			if ( Utilities.isNumeric( opname ) )
			{
				op.setValue( new Double( opname ) );
			}
			else
			if ( opname.toString().equalsIgnoreCase( "true" ) )
			{
				op.setValue( new Boolean( true ) );
			}
			else
			if ( opname.toString().equalsIgnoreCase( "false" ) )
			{
				op.setValue( new Boolean( false ) );
			}
			else
			{
				op.setValue( opname );
			}
		}
	}

	protected Operand getOperand( ArrayList operands )
	{
		if ( operands.isEmpty() )
			return null;
		Operand op = ( Operand ) operands.get( 0 );
		operands.remove( 0 );
		return op;
	}

	protected Operator getOperator( ArrayList operators )
	{
		if ( operators.isEmpty() )
			return null;
		Operator oper = ( Operator ) operators.get( 0 );
		
		operators.remove( 0 );
		return oper;
	}

	protected Boolean calculate( ArrayList<Operand> operands, ArrayList<Operator> operators ) throws CalculateException
	{
		// With no operators the single operand is coerced. A Boolean is returned unchanged, a
		// String gives true only if it reads "true" in any case, and any other value, such as a
		// Double, gives false.
		if ( operators.isEmpty() )
		{
			Operand op = getOperand( operands );
			if ( op == null )
				return null;
			Object tempval = op.getValue();
			if ( tempval instanceof Boolean )
			{
				return ( Boolean ) tempval;
			}
			else
			if ( tempval instanceof String )
			{
				return ( ( String ) tempval ).equalsIgnoreCase( "true" );
			}
			else
			{
				return Boolean.FALSE;
			}
		}                                  
		Stack operandstack = new Stack();
		Stack operatorstack = new Stack();
		
		int c = operators.size();
		for ( int i = 0; i < c; i++ )
		{
			Operator oper = operators.get( i );
			
			pushOperatorInStack( oper, operandstack, operatorstack, operands );
			
		}
		
		if ( operatorstack.isEmpty() )
		{
			Operand op = ( Operand ) operandstack.pop();
			return ( Boolean ) op.getValue();
		}
		// evaluate the operators still left on the stack
		while ( !operatorstack.isEmpty() )
		{
			Boolean rval = null;
			Operator oper = ( Operator ) operatorstack.pop();
			
			// The left operand comes from the operand stack and the right operand from the list
			// front, where the previous result was just placed. The stacked operators are
			// therefore applied from the top down.
			if ( oper.getOperandCount() == 2 )
			{
				Operand op2 = getOperand( operands );
				Operand op1 = ( Operand ) operandstack.pop();
				rval = oper.operate( op1, op2 );
			}
			else
			{
				rval = oper.operate( null, getOperand( operands ) );
			}
			Operand temop = new Operand( "temp" );
			temop.setValue( rval );
			operands.add( 0, temop );
			
		}
		Operand temop = getOperand( operands );
		return ( Boolean ) temop.getValue();
	}

	/**
	 * Trace for AA&&!BB||CC with AA true and BB, CC false. && is stacked with AA. ! (priority 10 >
	 * 8) is stacked. || (6) forces ! onto BB, which puts temp true at the list front. Then && is
	 * applied to AA and that temp, and || is stacked with the result. The final loop applies || to
	 * it and CC and returns true.
	 */
	protected void pushOperatorInStack( Operator oper, Stack<Operand> operandstack, Stack<Operator> operatorstack, ArrayList<Operand> operands ) throws CalculateException
	{
		// push the operators into the stack
		if ( operatorstack.isEmpty() )
		{
			operatorstack.push( oper );
			if ( operandstack.isEmpty() && oper.getOperandCount() == 2 )
				operandstack.push( getOperand( operands ) );
		}
		else if ( oper.getOperator().equals( "(" ) )
		{
			operatorstack.push( oper );
		}
		else
		{
			Operator oper2 = operatorstack.peek();
			// A ")" that meets its "(" discards the pair. Any other operator inside brackets is
			// stacked above the "(" and takes its left operand from the list.
			if ( oper2.getOperator().equals( "(" ) )
			{
				if ( oper.getOperator().equals( ")" ) )
				{
					operatorstack.pop();
				}
				else
				{
					operatorstack.push( oper );

					if ( oper.getOperandCount() == 2 )
						operandstack.push( getOperand( operands ) );
				}
			}
			else
			{
				// Only a strictly higher priority is stacked, so equal priorities are evaluated
				// left to right: A&&B&&C computes A&&B before C is taken.
				if ( oper.getPriority() > oper2.getPriority() )
				{
					operatorstack.push( oper );
					if ( oper.getOperandCount() == 2 )
						operandstack.push( getOperand( operands ) );
				}
				else
				{
					// the stacked operator binds at least as tightly: evaluate it first
					oper2 = operatorstack.pop();
					Boolean rval = null;
					if ( oper2.getOperandCount() == 2 )
					{
						Operand op2 = operandstack.pop();
						rval = oper2.operate( op2, getOperand( operands ) );
					}
					else
					{
						rval = oper2.operate( null, getOperand( operands ) );
					}
					Operand temop = new Operand( "temp" );
					temop.setValue( rval );
					operands.add( 0, temop );

					pushOperatorInStack( oper, operandstack, operatorstack, operands );
				}
			}
		}
	}
}
