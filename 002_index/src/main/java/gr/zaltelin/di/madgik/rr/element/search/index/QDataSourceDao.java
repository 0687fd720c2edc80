/*
 * Base query expression of the DataSource query classes. The first constructor builds a member
 * path under a parent and does not use its depth; the second builds a root expression from a
 * class, a name and an expression type.
 */
package gr.zaltelin.di.madgik.rr.element.search.index;

import org.datanucleus.api.jdo.query.ExpressionType;
import org.datanucleus.api.jdo.query.PersistableExpressionImpl;
import org.datanucleus.query.typesafe.PersistableExpression;

/**
* Query expression base class of the DataSource query classes
*/
public class QDataSourceDao extends PersistableExpressionImpl
{

	public QDataSourceDao(PersistableExpression parent, String name, int depth)
	{
		super(parent, name);
	}

	public QDataSourceDao(Class cls, String name, ExpressionType type)
	{
		super(cls, name, type);
	}

}
