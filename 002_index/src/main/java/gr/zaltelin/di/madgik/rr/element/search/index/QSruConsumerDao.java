/*
 * Typesafe JDO query expressions for SruConsumerDao, built on the expression class of
 * QDataSourceDao: static factories create the candidate (the object being queried), named
 * parameters and named variables, and each passes its arguments to one of the two constructors.
 */
package gr.zaltelin.di.madgik.rr.element.search.index;

import org.datanucleus.api.jdo.query.ExpressionType;
import org.datanucleus.query.typesafe.PersistableExpression;

/**
* Query expression class for gr.zaltelin.di.madgik.rr.element.search.index.SruConsumerDao
*/
public class QSruConsumerDao extends QDataSourceDao
{

	/**
	 * Shared candidate expression named "this", created once when the class loads; the no-argument
	 * candidate() returns this same instance instead of building a new one.
	 */
	public static final QSruConsumerDao jdoCandidate = candidate("this");

	public static QSruConsumerDao candidate(String name)
	{
		return new QSruConsumerDao(null, name, 5);
	}

	public static QSruConsumerDao candidate()
	{
		return jdoCandidate;
	}

	public static QSruConsumerDao parameter(String name)
	{
		return new QSruConsumerDao(SruConsumerDao.class,name,ExpressionType.PARAMETER);
	}

	public static QSruConsumerDao variable(String name)
	{
		return new QSruConsumerDao(SruConsumerDao.class,name,ExpressionType.VARIABLE);
	}

	public QSruConsumerDao(PersistableExpression parent, String name, int depth)
	{
		super(parent, name, depth);
	}

	public QSruConsumerDao(Class cls, String name, ExpressionType type)
	{
		super(cls, name, type);
	}

}
