/*
 * Typesafe JDO query expressions for SruConsumerServiceDao, built on QDataSourceServiceDao: a
 * shared candidate named "this", plus factories for named candidates, parameters and variables,
 * each passing its arguments to one of the two constructors.
 */
package gr.zaltelin.di.madgik.rr.element.search.index;

import org.datanucleus.api.jdo.query.ExpressionType;
import org.datanucleus.query.typesafe.PersistableExpression;

/**
* Query expression class for gr.zaltelin.di.madgik.rr.element.search.index.SruConsumerServiceDao
*/
public class QSruConsumerServiceDao extends QDataSourceServiceDao
{

	public static final QSruConsumerServiceDao jdoCandidate = candidate("this");

	public static QSruConsumerServiceDao candidate(String name)
	{
		// A named candidate has no parent expression and passes depth 5 to the superclass, whereas
		// parameter and variable expressions are bound to the SruConsumerServiceDao class with an
		// ExpressionType.
		return new QSruConsumerServiceDao(null, name, 5);
	}

	public static QSruConsumerServiceDao candidate()
	{
		return jdoCandidate;
	}

	public static QSruConsumerServiceDao parameter(String name)
	{
		return new QSruConsumerServiceDao(SruConsumerServiceDao.class,name,ExpressionType.PARAMETER);
	}

	public static QSruConsumerServiceDao variable(String name)
	{
		return new QSruConsumerServiceDao(SruConsumerServiceDao.class,name,ExpressionType.VARIABLE);
	}

	public QSruConsumerServiceDao(PersistableExpression parent, String name, int depth)
	{
		super(parent, name, depth);
	}

	public QSruConsumerServiceDao(Class cls, String name, ExpressionType type)
	{
		super(cls, name, type);
	}

}
