// Drag and drop in the example dialog, where the library offers it: the entries of the table of contents, the
// values of a list field. GXT's drag and drop follows the real mouse.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result, values } = require('./example');

/**
 * Presses the mouse on the source, moves it to start the drag, then releases it at a height (0 to 1) of the target.
 * Gives whether the drag showed a drop refused just before the release (the proxy goes once the drag ends).
 */
async function drag(page, source, target, at) {
	await page.locator(source).scrollIntoViewIfNeeded();
	const from = await page.locator(source).boundingBox();
	await page.mouse.move(from.x + 10, from.y + from.height / 2);
	await page.mouse.down();
	await page.mouse.move(from.x + 20, from.y + from.height / 2, { steps: 5 });
	// found once the drag has started, in view: the page may have scrolled
	await page.locator(target).scrollIntoViewIfNeeded();
	const to = await page.locator(target).boundingBox();
	await page.mouse.move(to.x + 10, to.y + to.height * at, { steps: 5 });
	// a move over the target after entering it, which the target answers, where it is now (a tree may open a node)
	const over = await page.locator(target).boundingBox();
	await page.mouse.move(over.x + 20, over.y + over.height * at);
	const refused = await page.$('.x-dd-drag-proxy.x-dd-drop-nodrop') !== null;
	await page.mouse.up();
	return refused;
}

test('an entry of the table of contents dropped on another chapter moves into it', () => withPage(async (page) => {
	await page.click('#example-dialog');
	const entry = (label) => `#toc .x-tree3-node-text:has-text(${JSON.stringify(label)})`;
	await drag(page, entry('Apollo interface control'), entry('Test reports'), 0.5);
	assert.deepStrictEqual(await page.$$eval('#toc .x-tree3-node-text', (nodes) => nodes.map((n) => n.innerText).slice(0, 3)),
		['Specifications', 'Apollo system specification (1.2)', 'Test reports']);
	const toc = (await values(page)).match(/toc-values=(<nodes>.*<\/nodes>)/)[1];
	const chapter = (label) => toc.match(new RegExp(`label="${label}"[^>]*>(.*?)</node>`))[1];
	assert.doesNotMatch(chapter('Specifications'), /Apollo interface control/);
	assert.match(chapter('Test reports'), /label="Stage 3 vibration test".*label="Apollo interface control"/);
}));

test('a value of a list field dropped above another comes first', () => withPage(async (page) => {
	await page.click('#example-dialog');
	const list = '#AssistanceListDialog:visible';
	await page.dispatchEvent('#authors #assistance', 'click');
	await page.dispatchEvent(`${list} .x-combo-list-item:text-is("Mary Lee")`, 'mousedown');
	await page.dispatchEvent(`${list} .x-combo-list-item:text-is("Mary Lee")`, 'dblclick');
	await page.click(`${list} button:has-text("OK")`);
	const value = (label) => `#authors .x-combo-list-item:text-is(${JSON.stringify(label)})`;
	await drag(page, value('Mary Lee'), value('John Smith'), 0.2);
	assert.strictEqual(await page.innerText('#authors .x-combo-list'), 'Mary Lee\nJohn Smith');
	assert.match(await values(page), /authors=mlee¬jsmith;/);
}));

test('doclist rows dropped on a folder are cut from theirs and pasted into it; docbrowser rows are refused', () => withPage(async (page) => {
	await page.click('#example-docbrowser');
	await page.click('#example-doclist');
	await page.click('#example-drop-target');
	const target = '#example-drop-target-widget';
	// a document of a virtual document (the docbrowser) may not leave it
	const node = '#example-docbrowser-widget .x-grid3-row:has-text("Apollo project plan")';
	await page.click('#example-docbrowser-widget .x-grid3-row:has-text("Apollo") .x-tree3-node-joint');
	await page.click(node);
	assert.ok(await drag(page, node, target, 0.7), 'the drag showed no drop');
	// the first two rows of the doclist by name (Apollo's test reports) onto the folder Specifications, in Apollo
	const row = (name) => `#example-doclist-widget .x-grid3-row:has-text("${name}")`;
	await page.dispatchEvent('#example-doclist-widget .x-grid3-hd:has-text("Name") .x-grid3-hd-btn', 'click');
	await page.click('.x-menu-item:visible:has-text("Sort Ascending")');
	await page.waitForSelector('#example-doclist-widget .x-grid3-row:first-child:has-text("Avionics EMC test")');
	await page.click(row('Avionics EMC test'));
	await page.click(row('Engine hot-fire test 1'), { modifiers: ['Control'] });
	await drag(page, row('Engine hot-fire test 1'), target, 0.7);
	const ids = '0900000180000320,0900000180000318';
	assert.deepStrictEqual((await result(page, 'hub D2_EVENT_DRAG_DROP_ENDED')).split('\n'), [
		`hub D2_EVENT_DRAG_DROP_STARTED ${ids}`,
		`hub D2_ACTION_CUT ${ids} parentId=0b00000180000203`,
		`hub D2_ACTION_CLIPBOARD_CHANGED clipboard=${ids.replace(',', '¬')}`,
		'hub D2_ACTION_PASTE 0b00000180000202 parentId=0b00000180000201',
		`hub D2_EVENT_DRAG_DROP_ENDED ${ids}`,
	]);
}));
