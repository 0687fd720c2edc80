/*
 * Checks the query classes of SruConsumerDao and SruConsumerServiceDao: the shared candidate,
 * parameters typed by their candidate class, and variables, each identified by the expression it
 * wraps.
 */
package gr.zaltelin.di.madgik.rr.element.search.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.datanucleus.query.expression.ParameterExpression;
import org.datanucleus.query.expression.PrimaryExpression;
import org.datanucleus.query.expression.VariableExpression;
import org.junit.Test;

public class QSruConsumerDaoTest {

	@Test
	public void expressions() {
		// candidate() must return the same static instance every time, and that instance's
		// expression is the primary "this".
		assertSame(QSruConsumerDao.jdoCandidate, QSruConsumerDao.candidate());
		assertEquals("this", ((PrimaryExpression) QSruConsumerDao.candidate().getQueryExpression()).getId());
		assertSame(QSruConsumerServiceDao.jdoCandidate, QSruConsumerServiceDao.candidate());
		assertEquals("this", ((PrimaryExpression) QSruConsumerServiceDao.candidate().getQueryExpression()).getId());

		QSruConsumerDao p = QSruConsumerDao.parameter("source");
		assertTrue(p.isParameter());
		assertFalse(p.isVariable());
		ParameterExpression pe = (ParameterExpression) p.getQueryExpression();
		assertEquals("source", pe.getId());
		// A parameter's expression carries the candidate class as its type, which is what ties a
		// query parameter to that class.
		assertEquals(SruConsumerDao.class, pe.getType());
		assertEquals(SruConsumerServiceDao.class,
				((ParameterExpression) QSruConsumerServiceDao.parameter("service").getQueryExpression()).getType());

		QSruConsumerServiceDao v = QSruConsumerServiceDao.variable("s");
		assertTrue(v.isVariable());
		assertFalse(v.isParameter());
		// A variable is neither a parameter nor the other way round, and it keeps the name it was
		// given as its id.
		assertEquals("s", ((VariableExpression) v.getQueryExpression()).getId());
	}
}
