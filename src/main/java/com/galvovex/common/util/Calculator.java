/*
 * Evaluates an infix expression of float numbers with + - * / and parentheses by
 * operator-precedence parsing over a number stack and an operator stack. countResult appends a '#'
 * end marker and seeds the operator stack with '#'. It then walks the text: getCurrentFloat pushes
 * numbers, and queryOperatorPri ranks each operator against the stack top to push it, reduce
 * through count, match a parenthesis or finish. Failures come back as CalcResult.FAIL.
 */
package com.galvovex.common.util;

import java.util.Stack;

/**
 * 简单计算器实现 <br>
 * - 完成加、减、乘、除四种运算、支持负数<br>
 * - 不加!(非)、%(取模)、组合键(AND,OR运算)<br>
 * <br>
 * - 特殊处理:负号被两种情况使用<br>
 * - (-9)<br>
 * - 0-1<br>
 * - 最终处理:<br>
 * - 负号在表达式开头或紧跟"("时表示负数，其余情况为减号<br>
 * <br>
 * - 注意:<br>
 * - 此类在表达式中处理了空格，例如:1* 2，处理时等同于1*2<br>
 */
public class Calculator
{
	/**
	 * Rows are the incoming operator and columns the operator on top of the stack, both ordered +
	 * - * / ( ) #. '>' pushes the incoming one, '<' reduces the top first, '=' is a matching pair
	 * and 'E' is a syntax error. For example, row '*' column '+' is '>', so in "2+3*4" the product
	 * is computed before the sum.
	 */
	private static char[][] m_priTable = {{'<', '<', '<', '<', '>', '<', '>'}, 
		{'<', '<', '<', '<', '>', '<', '>'}, 
		{'>', '>', '<', '<', '>', '<', '>'}, 
		{'>', '>', '<', '<', '>', '<', '>'}, 
		{'>', '>', '>', '>', '>', 'E', '>'}, 
		{'<', '<', '<', '<', '=', '<', 'E'}, 
		{'<', '<', '<', '<', 'E', '<', '='}};
		
	private Stack<Float>     m_floatStack = new Stack<Float>();
	private Stack<Character> m_charStack  = new Stack<Character>();
	
	/**
	 * FAIL is a shared instance with value 0, so callers must check isSuccess before using
	 * getResult.
	 */
	public static class CalcResult
	{
		public static final CalcResult FAIL = new CalcResult(false, 0.0f);
		
		private boolean                success;
		private float   result;
		
		public CalcResult(boolean success, float result)
		{
			this.success = success;
			this.result = result;
		}
		
		public boolean isSuccess()
		{
			return success;
		}
		
		public float getResult()
		{
			return result;
		}
	}
	
	/**
	 * Holds the number parsed by getCurrentFloat plus the index just after it, where scanning
	 * resumes.
	 */
	class GetValueResult
	{
		private float value;
		private int   position;
		
		public GetValueResult(float value, int position)
		{
			this.value = value;
			this.position = position;
		}
		
		public float getValue()
		{
			return value;
		}
		
		public int getPosition()
		{
			return position;
		}
	}
	
	/**
	 * 计算式子的值
	 * 
	 * @param csExp - 要计算的表达式
	 * @return 某些系统原因(非法输入或异常)，返回0且成功标志为失败
	 */
	public CalcResult countResult(String csExp)
	{
		// check empty
		csExp = csExp.trim();
		// Whitespace-only input fails here, after trimming.
		if ("".equals(csExp))
		{
			return CalcResult.FAIL;
		}
		
		int i = 0;
		int j = 0;
		char chMyOperator = '\0';
		float dbNumber1 = 0.0f;
		float dbNumber2 = 0.0f;
		boolean bCorrect = true;
		
		// make sure that the last char in an expression is #, like: 3*(5)#
		csExp += "#";
		int iLength = csExp.length();
		
		// add initial operator "#" to operator stack
		m_floatStack.clear();
		m_charStack.clear();
		m_charStack.push('#');
		
		for (i = 0; i < iLength;)
		{
			char chCurrent = csExp.charAt(i);
			if (isOperator(csExp, i))
			{
				char chTop = m_charStack.peek().charValue();
				char chCompareResult = queryOperatorPri(chCurrent, chTop);
				
				switch (chCompareResult)
				{
					// The stack top binds tighter: pop it and the two top numbers, right operand
					// first, and push the result; for "8-3", dbNumber2 is 3 and dbNumber1 is 8,
					// giving 5.
					case '<':
					{
						if (m_charStack.empty())
						{
							return CalcResult.FAIL;
						}
						chMyOperator = m_charStack.peek().charValue();
						m_charStack.pop();
						
						if (m_floatStack.empty())
						{
							return CalcResult.FAIL;
						}
						dbNumber2 = m_floatStack.peek().floatValue();
						m_floatStack.pop();
						
						if (m_floatStack.empty())
						{
							return CalcResult.FAIL;
						}
						dbNumber1 = m_floatStack.peek().floatValue();
						m_floatStack.pop();
						
						CalcResult r = count(dbNumber1, dbNumber2, chMyOperator);
						if (!r.isSuccess())
						{
							return CalcResult.FAIL;
						}
						
						m_floatStack.push(r.getResult());
						
						// i is not increased here, the current operator is compared again
						break;
					}
					
					// The incoming operator binds tighter, or is '(', so it waits on the stack.
					case '>':
					{
						// if current operator have more high priority than operator in stack
						m_charStack.push(chCurrent);
						
						++i;
						
						break;
					}
					
					// Unbalanced parentheses: a ')' meeting the '#' bottom, as in "1)", or the end
					// '#' meeting an open '(', as in "(1".
					case 'E':
					{
						return CalcResult.FAIL;
					}
					
					// Matching pair: ')' drops its '('. '#' meeting '#' ends the scan and succeeds
					// only when exactly one number is left, so "2 3" fails with two.
					case '=':
					{
						if (chCurrent == ')')
						{
							m_charStack.pop();
							
							++i;
						}
						else if (chCurrent == '#')
						{
							if (m_floatStack.size() == 1)
							{
								float dbResult = m_floatStack.peek().floatValue();
								return new CalcResult(true, dbResult);
							}
							else
							{
								return CalcResult.FAIL;
							}
						}
						else
						{
							return CalcResult.FAIL;
						}
						
						break;
					}
					
					default:
						break;
				}
				
			}
			else 
			{
				// Not an operator: a number, a space or an illegal character
				if (this.isNumber(chCurrent) || (chCurrent == '-'))
				{
					GetValueResult r;
					try
					{
						r = getCurrentFloat(csExp, i);
					}
					catch (NumberFormatException e)
					{
						return CalcResult.FAIL;
					}
					m_floatStack.push(r.getValue());
					i = r.getPosition();
				}
				else if (chCurrent == ' ')
				{
					// Spaces are skipped, so "1* 2" equals "1*2".
					++i;
				}
				else 
				{
					return CalcResult.FAIL;
				}
			}
		}
		
		return CalcResult.FAIL;
	}
	
	/**
	 * The row index comes from the incoming operator and the column index from the stack top.
	 */
	char queryOperatorPri(char chOperator1, char chOperator2)
	{
		int i = 0;
		int j = 0;
		
		// i
		switch (chOperator1)
		{
			case '+':
			{
				i = 0;
				break;
			}
			
			case '-':
			{
				i = 1;
				break;
			}
			
			case '*':
			{
				i = 2;
				break;
			}
			
			case '/':
			{
				i = 3;
				break;
			}
			
			case '(':
			{
				i = 4;
				break;
			}
			
			case ')':
			{
				i = 5;
				break;
			}
			
			case '#':
			{
				i = 6;
				break;
			}
		}
		
		// j
		switch (chOperator2)
		{
			case '+':
			{
				j = 0;
				break;
			}
			
			case '-':
			{
				j = 1;
				break;
			}
			
			case '*':
			{
				j = 2;
				break;
			}
			
			case '/':
			{
				j = 3;
				break;
			}
			
			case '(':
			{
				j = 4;
				break;
			}
			
			case ')':
			{
				j = 5;
				break;
			}
			
			case '#':
			{
				j = 6;
				break;
			}
		}
		
		// look up the priority relation
		return m_priTable[i][j];
	}
	
	/**
	 * In "-9*(-2)" both '-' are signs, while in "5-2" and "( -2)" the '-' is subtraction because
	 * it follows a digit or a space.
	 */
	boolean isOperator(String csExp, int iLocation)
	{
		boolean bOperator = false;
		char chChar = csExp.charAt(iLocation);
		switch (chChar)
		{
			case '+':
			case '*':
			case '/':
			case '(':
			case '#':
			case ')':
				bOperator = true;
				break;
			case '-':
				// For "-" it may be operator or sign of minus number, so need to know its previous character
				if (iLocation == 0)
					bOperator = false;
				else if (csExp.charAt(iLocation - 1) == '(')
					bOperator = false;
				else
					bOperator = true;
		}
		
		return bOperator;
	}
	
	CalcResult count(float dbNum1, float dbNum2, char chOper)
	{
		switch (chOper)
		{
			case '+':
				return new CalcResult(true, dbNum1 + dbNum2);
				
			case '-':
				return new CalcResult(true, dbNum1 - dbNum2);
				
			case '*':
				return new CalcResult(true, dbNum1 * dbNum2);
				
			case '/':
				// Divisors within 1e-6 of zero fail, e.g. 1/0.0000005.
				if ((Math.abs(dbNum2 - 0.0) < 1e-6))
				{
					return CalcResult.FAIL;
				}
				else
				{
					return new CalcResult(true, dbNum1 / dbNum2);
				}
			default:
				return CalcResult.FAIL;
		}
	}
	
	/**
	 * Parse the number starting at the current location
	 * 
	 * @param csExpression: current expression
	 * @param iCurrentLocation: current location
	 * @return the parsed number and the location after it
	 */
	GetValueResult getCurrentFloat(String csExpression, int iCurrentLocation)
	{
		// Initialize
		int iExpressionLength = csExpression.length();
		
		// Get next operator location
		int j;
		for (j = iCurrentLocation + 1; j < iExpressionLength; ++j)
		{
			char chPrevChar = csExpression.charAt(j - 1);
			char chCurrentChar = csExpression.charAt(j);
			// Stops at the first character that is neither a digit nor '.', or at a second '.' in
			// a row: "1..2" yields "1." and leaves the next '.' to fail the scan.
			if ((!isNumber(chCurrentChar) && !(chCurrentChar == '.')) || (chPrevChar == '.' && chCurrentChar == '.'))
			{
				break;
			}
		}
		
		// sort out the float
		String csFloatString = csExpression.substring(iCurrentLocation, j);
		// Malformed text such as "1.2.3" or a lone "-" throws NumberFormatException, which
		// countResult turns into FAIL.
		float dbNumber = Float.parseFloat(csFloatString);
		
		return new GetValueResult(dbNumber, j);
	}
	
	boolean isNumber(char ch)
	{
		if (ch >= '0' && ch <= '9')
		{
			return true;
		}
		
		return false;
	}
}
